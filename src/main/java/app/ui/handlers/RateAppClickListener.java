/*
 * Rate button of the exit dialog: closes the dialog, then opens this app's store details page,
 * built from the application's package name, through a view intent.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.teltatra.shortdressphotosuit.activity.MainActivity;

public class RateAppClickListener implements View.OnClickListener
{
    public final MainActivity activity;

    public RateAppClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.exitDialog.dismiss();

        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getApplicationContext().getPackageName()));
        // If no installed app can handle the view intent, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(viewIntent);
    }
}
