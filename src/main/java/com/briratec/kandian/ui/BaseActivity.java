/*
 * Common base for this package's screens; adds nothing to CommonBaseActivity.
 */
package com.briratec.kandian.ui;

import com.briratec.kandian.common.activity.CommonBaseActivity;

public class BaseActivity extends CommonBaseActivity {
}
