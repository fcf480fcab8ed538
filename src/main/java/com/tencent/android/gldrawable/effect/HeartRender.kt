/*
 * Draws an animated heart in a fragment shader, driven by time. initProgram looks up the uTime
 * location, and initShader uploads the current time on each call. copy takes time from another
 * HeartRender.
 */
package com.tencent.android.gldrawable.effect

import com.tencent.android.gldrawable.base.DrawInfo
import com.tencent.android.gldrawable.base.IRender
import com.tencent.android.gldrawable.common.GLSLRender
import com.tencent.android.gldrawable.wrapper.GLES20Wrapper

class HeartRender : GLSLRender() {

    private var uTime: Int = 0
    var time: Float = 0.2f

    override fun initProgram() {
        super.initProgram()
        uTime = GLES20Wrapper.glGetUniformLocation(glProgram, "uTime")
    }

    override fun initShader(drawInfo: DrawInfo) {
        super.initShader(drawInfo)
        GLES20Wrapper.glUniform1f(uTime, time)

    }

    override fun copy(render: IRender) {
        if (render is HeartRender) {
            this.time = render.time
        }
    }

    override fun getFragmentShader(): String {
        // Coordinates are centered and divided by the shorter side, so (540,960) maps to p=(0,0).
        // At that pixel with uTime 0, ss is 1 and p is scaled by (0.5,1.5)+(0.5,-0.5)=(1,1). Later
        // the sine term swings ss and exp(-4t) damps the swing. A pixel is fully heart where d-r
        // is at least 0.06 and fully background, with alpha 0, where d-r is at most -0.06;
        // smoothstep blends the pixels in between.
        return """
        precision highp float;
        uniform float uTime;//时间偏移量
        const vec2 uScreenSize = vec2(1080, 1920);//屏幕尺寸
        const float PI = 3.141592653;
        void main(){
            // move to center
            vec2 fragCoord = gl_FragCoord.xy;
            vec2 p = (2.0*fragCoord-uScreenSize.xy)/min(uScreenSize.y,uScreenSize.x);
            
            // background color
            vec3 bcol = vec3(1.0,0.8,0.8)*(1.0-0.38*length(p));
            
            // animate
            float tt = uTime;
            float ss = pow(tt,.2)*0.5 + 0.5;
            ss = 1.0 + ss*0.5*sin(tt*6.2831*3.0 + p.y*0.5)*exp(-tt*4.0);
            p *= vec2(0.5,1.5) + ss*vec2(0.5,-0.5);
            
            // shape
            p.y -= 0.25;
            float a = atan(p.x,p.y) / PI;
            float r = length(p);
            float h = abs(a);
            float d = (13.0*h - 22.0*h*h + 10.0*h*h*h)/(6.0-5.0*h);
            
            // color
            float s = 0.75 + 0.75*p.x;
            s *= 1.0-0.4*r;
            s = 0.3 + 0.7*s;
            s *= 0.5+0.5*pow( 1.0-clamp(r/d, 0.0, 1.0 ), 0.1 );
            vec3 hcol = vec3(1.0,0.5*r,0.3)*s;
            
            vec4 bgcol = vec4(bcol,0.0);
            vec4 heartcol = vec4(hcol,1.0);
            
            vec4 col = mix( bgcol, heartcol, smoothstep( -0.06, 0.06, d-r) );
            
            gl_FragColor = vec4(col);
        }
    """
    }
}
