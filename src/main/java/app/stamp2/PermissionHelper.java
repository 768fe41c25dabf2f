/*
 * Checks runtime permissions and either reports them granted, asks the system for the missing
 * ones, or first shows an explanation dialog whose Yes button asks for them.
 */
package app.stamp2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import androidx.core.app.ActivityCompat;

public class PermissionHelper {
    /**
     * Set to 1 when any permission needs a rationale; nothing here sets it back to 0, so once set,
     * every later call that finds a missing permission takes the dialog path for the rest of the
     * process.
     */
    private static int showRationale=0;
    /**
     * Returns true only when nothing needs asking; false means a request or a dialog is pending,
     * and the result later arrives under permissionId.
     */
    public static boolean requestPermissions(final Activity context, String message, String permissions[], final int permissionId)
    {
        // Below API 23 permissions are granted at install, so no check is made.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M)
        {
            return true;
        }

        boolean hasPermission=true;
        final ArrayList<String> perms=new ArrayList<>();
        for(int a=0;a<permissions.length;a++)
        {
            if (ContextCompat.checkSelfPermission(context, permissions[a]) != PackageManager.PERMISSION_GRANTED) {
                hasPermission=false;
                perms.add(permissions[a]);
            }

            // Checked for every permission, granted ones included.
            if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                    permissions[a])) {
                showRationale = 1;
            }
        }

        if(hasPermission)
        {
            return true;
        }

        // No rationale needed: ask the system directly and skip the explanation dialog.
        if(showRationale==0)
        {
            ActivityCompat.requestPermissions(context, perms.toArray(new String[perms.size()]), permissionId);
            return false;
        }

        // A finishing activity gets no dialog, yet the method still returns false and requests
        // nothing.
        if(!context.isFinishing()) {

            AlertDialog.Builder builder=null;
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP)
            {
                builder=new AlertDialog.Builder(context,android.R.style.Theme_Material_Dialog_Alert);
            }
            else
            {
                builder=new AlertDialog.Builder(context);
            }

            builder.setTitle("Permission Required")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the permissions found missing are requested, not the full input
                            // array.
                            ActivityCompat.requestPermissions(context, perms.toArray(new String[perms.size()]), permissionId);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        // No reaction to No; the call already returned false.
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }

        return false;
    }
}
