/*
 * Click handler that closes the activity's exit dialog and nothing else. The activity stays open,
 * so this is the dialog's stay-in-app path.
 */
package app.ui.handlers;

import android.view.View;

import com.teltatra.shortdressphotosuit.activity.MainActivity;

public class DismissDialogClickListener implements View.OnClickListener
{
    public final MainActivity activity;

    public DismissDialogClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.exitDialog.dismiss();
    }
}
