/*
 * A Dialog that adds nothing beyond the base constructor.
 */
package com.h5.view;

import android.app.Dialog;
import android.content.Context;

public class UpdataDialog extends Dialog {
	public UpdataDialog(Context context) {
		super(context);
	}
}
