/*
 * Dialog button handler that ends the whole process with System.exit(0), whichever button index is
 * passed.
 */
package com.belsanex.cn.ganga.uc.stub;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener{

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	}
};
