/*
 * Shows a themed yes/no dialog: the yes button runs the caller's listener, and the no button only
 * cancels.
 */
package app.util2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;

import com.talnenix.meldetro.R;

/**
 * Convenience method to show a dialog with confirmation
 */
public abstract class DialogsKt {

	public static void showConfirmDialog(final Context ctx, final String title, final String message,
										 final DialogInterface.OnClickListener confirmAction) {
		// Wrapping the context applies AlertDialogTheme to this dialog alone.
		var builder = new AlertDialog.Builder(new ContextThemeWrapper(ctx,
				R.style.AlertDialogTheme));
		builder.setTitle(title).setMessage(message);

		builder.setPositiveButton(ctx.getString(R.string.yes), confirmAction);
		builder.setNegativeButton(ctx.getString(R.string.no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Cancelling dismisses the dialog without calling confirmAction.
						dialog.cancel();
					}
				});

		builder.show();
	}
}
