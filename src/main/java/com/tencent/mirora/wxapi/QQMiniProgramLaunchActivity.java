package com.tencent.mirora.wxapi;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.gamematrix.gubase.router.annotation.Route;

/**
 * qq 小程序跳转
 */
@Route(value = "mirora://native.page.QQMiniProgram", interceptors = { "QQMiniProgramInterceptor" }, stringParams = {
        "qq_mini_program_id",
        "qq_mini_program_path"
}) public class QQMiniProgramLaunchActivity extends AppCompatActivity{
}
