/*
 * Receives the filter and position of a preview tapped in EffectAdapter.
 */
package listeners;

import filters.Filter;

public interface EffectSelectListener {
    void onEffectSelected(Filter filter, int position);
}
