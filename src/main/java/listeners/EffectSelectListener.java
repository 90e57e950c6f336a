package listeners;

public interface EffectSelectListener {
    void onEffectSelected(m3.a_2 filter, int position);
}
