/*
 * Click handler for the exit dialog that leaves the app. It reports a cancelled result and closes
 * the dialog, then finishes this activity and those below it in the task.
 */
package app.ui.handlers;

import android.app.Activity;
import android.view.View;

import com.teltatra.shortdressphotosuit.activity.MainActivity;

public class ExitClickListener implements View.OnClickListener
{
    public final MainActivity activity;

    public ExitClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.exitDialog.dismiss();
        activity.finish();
        activity.finishAffinity();
    }
}
