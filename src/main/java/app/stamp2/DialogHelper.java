/*
 * Builds and shows AlertDialogs: a custom-view dialog whose positive button does not close the
 * dialog by itself, and a single-button message dialog with defaults for missing texts. Both
 * dialogs are shown before the methods return and cannot be closed by back press or an outside
 * touch.
 */
package app.stamp2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import taltavik.stampcamera.henilshahapps.R;

public class DialogHelper {

    
    /**
     * Pass -1 for title to omit it and -1 for positive or negative to use R.string.save or
     * R.string.cancel. The listener gets the positive click and must close the dialog itself.
     */
    public static AlertDialog createCustomDialog(Context context,View view, int title, int positive,int negative, final DialogInterface.OnClickListener listener)
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(context,R.style.DialogTheme);
        if(title!=-1)
        {
            builder.setTitle(title);
        }
        builder.setView(view);
        builder.setCancelable(false);
        // A null listener here is replaced after show() by a view listener, which skips the
        // builder's automatic dismiss.
        builder.setPositiveButton(positive==-1? R.string.save:positive, null);
        builder.setNegativeButton(negative==-1? R.string.cancel:negative, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dialog=builder.create();
        // Must run before getButton, since the buttons only exist once the dialog has been shown.
        dialog.show();
        //post click listener to prevent closing dialog on clicking button
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v){
                        // Passes BUTTON_POSITIVE as the which argument, matching what a
                        // builder-set listener would receive.
                        listener.onClick(dialog, AlertDialog.BUTTON_POSITIVE);
                    }
                });
        return dialog;
    }


    /**
     * A null message or buttonText shows "Are you sure ?" or "OK".
     */
    public static void showConfirmDialog(Context context,String title,String message,String buttonText,DialogInterface.OnClickListener listener)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        // A no-op listener still lets the button dismiss the dialog through the builder's default
        // handling.
        if(listener==null)
        {
            listener=new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
        }
        if(title!=null)
            alert.setTitle(title);

        if(buttonText==null) {
            buttonText="OK";
        }
        if(message==null) {
            message = "Are you sure ?";
        }
        alert.setMessage(message);
        alert.setPositiveButton(buttonText, listener);

        AlertDialog dialog=alert.create();
        // With cancel disabled, the positive button is the only way to close this dialog.
        dialog.setCancelable(false);
        dialog.show();
    }
}
