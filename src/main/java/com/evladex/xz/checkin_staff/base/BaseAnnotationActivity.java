/*
 * Activity base that runs XZView.inject on itself after every setContentView overload, so the
 * annotation-driven binding happens whichever form a subclass uses.
 */
package com.evladex.xz.checkin_staff.base;

import android.view.View;
import android.view.ViewGroup;

import com.evladex.xz.checkin_staff.annotation.XZView;

public abstract class BaseAnnotationActivity extends BaseActivity {
  	@Override
    public void setContentView(int layoutResID) {
      	super.setContentView(layoutResID);
        // Runs after the super call, so the content view is already set when injection looks
        // things up.
        XZView.inject(this);
    }
      
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
      	super.setContentView(view, params);
        XZView.inject(this);
    }
    
    @Override
    public void setContentView(View view) {
      	super.setContentView(view);
        XZView.inject(this);
    }
}
