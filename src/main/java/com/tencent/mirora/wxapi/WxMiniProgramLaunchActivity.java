package com.tencent.mirora.wxapi;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.gamematrix.gubase.router.annotation.Route;

/**
 * 微信 小程序跳转
 */
@Route(value = "mirora://native.page.WxMiniProgram", interceptors = { "WxMiniProgramInterceptor" }, stringParams = {
        "wx_mini_program_id",
        "wx_mini_program_path"
}) public class WxMiniProgramLaunchActivity extends AppCompatActivity{
}
