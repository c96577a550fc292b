/*
 * Builds a two-button confirmation alert each time the fragment needs its dialog. The message and
 * the positive label are literal strings, and the negative label comes from the cancel string
 * resource. Both click listeners have empty bodies, so a tap only closes the dialog.
 */
package app.dividend.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.talnenix.meldetro.R;

public class ConfirmDialogFragment extends AppCompatDialogFragment{

	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                builder.setMessage("fore")
               .setPositiveButton("Fre", new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int id) {                    
                   }
               })
               .setNegativeButton(R.string.cancel,  new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int id) {                  
                   }
               });
        // Create the AlertDialog object and return it
        return builder.create();
    }

	
	
}
