/*
 * Shows the update notes screen. onCreate inflates the soft_updatememo layout, then initView fills
 * one text view with the installed version name and another with a fixed release note. It also
 * wires the back view so that a tap closes the activity.
 */
package com.evladex.xz.checkin_staff.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evladex.xz.checkin_staff.base.BaseActivity;
import com.evladex.xz.checkin_staff.second.R;

public class UpdateMemoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.soft_updatememo);
        initView();
    }

    private void initView(){
        TextView versionTv = (TextView)this.findViewById(R.id.versionTv);
        TextView note = (TextView)this.findViewById(R.id.note);
        versionTv.setText(getVersionName());
        note.setText(getNote());

        View backView = this.findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 返回
                UpdateMemoActivity.this.finish();
            }
        });
    }

    private CharSequence getNote() {
        // The note is fixed text, with spaces after each newline to indent the lines. It does not
        // read versionName, so its own version number stays as written when the installed version
        // changes.
        return "\n        " +
                "欢迎使用叮咚签到员工版v2.5.9，新版本与前一版本相比，主要做了以下更新：\n        " +
                "① 修改了一些bug；\n        " +
                "② 增加了内勤抽查拍照功能；" +
                "(管理员可以在PC后台进行开/关和参数设置)\n        " +
                "③ 增加了外勤拍照功能；" +
                "(管理员可以在PC后台进行开/关设置)\n";
    }

    //获取版本号名称
    private String getVersionName() {
        // This is the fallback when the package manager cannot find this app's own package, so the
        // label reads Version:0.0 instead of failing.
        String version = "0.0";
        try {
            PackageManager packageManager = getPackageManager();
            // getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageInfo packInfo = packageManager.getPackageInfo(
                    getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // No space follows the colon; for example, a versionName of 2.5.9 gives Version:2.5.9.
        return "Version:" + version;
    }
}
