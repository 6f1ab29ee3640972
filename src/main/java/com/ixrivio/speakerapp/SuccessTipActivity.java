package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Shown when a speaker has been set up; the "success_vbox_type" extra tells which kind of speaker
 * it was (the link types of the set-up flows) and gives the title. Leaving it, by the button or by
 * back, goes to VBOXMainActivity, as on OL01SuccessTipActivity.
 */
public class SuccessTipActivity extends OL01SuccessTipActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the extra the type is 0, which gets the default name.
		int type = getIntent().getIntExtra("success_vbox_type", 0);
		((TextView) findViewById(R.id.success_title)).setText(getString(R.string.success_tip_title, getString(getVboxName(type))));
	}

	/**
	 * The speaker name of a link type: 3 Youth, 4 HL01, 5 OL01, 6 HL02, 7 Edifier, 8 CL01, 9 A3,
	 * 10 Sony, 11 Edifier S2000.
	 */
	private int getVboxName(int type) {
		switch (type) {
			case 3:
				return R.string.vbox_youth_qc;
			case 4:
				return R.string.jbl_dingd;
			case 5:
				return R.string.vbox_ol01;
			case 6:
				return R.string.jbl_hlo2;
			case 7:
				return R.string.vbox_edifier;
			case 8:
				return R.string.vbox_cl01;
			case 9:
				return R.string.a100_name;
			case 10:
				return R.string.sony_name;
			case 11:
				return R.string.edifier_s2000_name;
			default:
				// Any type outside 3 to 11, including 0 and negatives, shows the generic speaker
				// name.
				return R.string.vbox_dingdong;
		}
	}
}
