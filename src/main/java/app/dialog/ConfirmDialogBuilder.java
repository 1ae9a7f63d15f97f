/*
 * Builds AppCompat alert dialogs in two forms. The first is a plain message with one button that
 * only dismisses. The second is a confirm/cancel pair that reports the choice by putting
 * BUTTON_POSITIVE or BUTTON_NEGATIVE into arg1 of the supplied Message and sending it to its
 * target. resultSent limits delivery to one successful send.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import app.util.Logger;
import com.photo.app.StyleIds;

public class ConfirmDialogBuilder extends AlertDialog.Builder {
	public Message resultMessage;
	public boolean resultSent;
	
	public ConfirmDialogBuilder(Context context, String title, String message, String buttonText) {
		super(context, StyleIds.AppCompatAlertDialogStyle);
		
		setTitle(title);
		setMessage(message);
		// With a null listener, the button just dismisses the dialog.
		setPositiveButton(buttonText, null);
	}
	
	public ConfirmDialogBuilder(Context context, int title, int message, int cancelButton, int confirmButton, Message resultMessage) {
		super(context, StyleIds.AppCompatAlertDialogStyle);
		
		setTitle(title);
		setMessage(context.getString(message));
		// The lambdas read this.resultMessage when clicked, so the assignment at the end of the
		// constructor is in place before any click can happen.
		setPositiveButton(confirmButton, (dialog, which) -> {
				if (!resultSent) {
					try {
						this.resultMessage.arg1 = DialogInterface.BUTTON_POSITIVE;
						this.resultMessage.sendToTarget();
						// The flag is set only after a successful send, so a send that throws is
						// logged and a later click can try again.
						resultSent = true;
					} catch (Exception e) {
						e.printStackTrace();
						Logger.logException(e);
					}
				}
			});
		setNegativeButton(cancelButton, (dialog, which) -> {
				if (!resultSent) {
					try {
						this.resultMessage.arg1 = DialogInterface.BUTTON_NEGATIVE;
						this.resultMessage.sendToTarget();
						resultSent = true;
					} catch (Exception e) {
						e.printStackTrace();
						Logger.logException(e);
					}
				}
			});
		
		this.resultMessage = resultMessage;
	}
}
