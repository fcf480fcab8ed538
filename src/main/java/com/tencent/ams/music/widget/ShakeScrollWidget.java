/*
 * Builds and drives a bottom-anchored slider widget: a rounded bar holding a draggable
 * ShakeScrollView, a masked strip with title text and three cycling arrow images, and optional
 * guide icons stacked above the bar. Construction with a context runs addWidgetView, which adds
 * these views in a fixed order sized from ShakeScrollConfig values or dp defaults. The widget
 * registers itself as the ShakeScrollView listener, forwards each callback to an optional outer
 * listener, then reacts by shrinking the mask, sliding the text, hiding guide icons, highlighting
 * the bar, swapping to reverse text, or calling OnJumpListener.jump with code 1 or 2. View changes
 * made from callbacks are posted or run on the main looper and skipped while the shared volatile
 * paused flag is set, which pause, resume and destroy maintain.
 */
package com.tencent.ams.music.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

public class ShakeScrollWidget extends RelativeLayout implements ShakeScrollView.ShakeScrollListener {

    private static final String TAG = "ShakeScrollWidget";

    /**
     * Base64 text decoded lazily by getGuideIconBottomIcon through ImageUtils.base64ToBitmap; the
     * resulting bitmap is what guideIconPhone displays.
     */
    private static final String PHONE_ICON =
        "iVBORw0KGgoAAAANSUhEUgAAAEoAAABeCAYAAACEl4L8AAAACXBIWXMAAAsTAAALEwEAmpwYAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAABTUSURBVHgB7V1LjB3Vdj1V99Pd/rT/6Tg2tsFE8gNePsAsg4eYZBBlYgKKxAwGGSUZRCTM+IjHgEFkkRGKFCIxw0lE3oBBFAkySh55GJBesJAsAhYGocaAbfzBffuet9a+e5/edW7dW3Xt7ha22NLpU7fq1Pns2v/z6RB+hB/hhwiFJrmOMfrf/jmf5WXsft29yru+7KT6JtRj5YLls0IZZoO6zpSuU3L93HPP2XX56KOPduz5s88+WwD4u0Re8rc9M0D5dJ9lQg2itH5pA9eVNq0ea0/rCVaXPdMUdBzrCglBOng23HnooYe6lvC7f8899/Trcqa77757jr8t98+ysj2mmjp6LvWtzAMPPNDz9fjnSF0+Z/+039b3MqxR5M2DYtwqZiNdTXMcMPIFpoMHDzLfYmlpaWmr/820f/9+/8ynqe/VpK0sN60Nu9Z+Mc0rwnva/46n9gY0TC7g5IORLaEEcsozZ86UDnkha0zyHTt2FBcuXAg7d+6M3377bWG5Pq98RveM77G99LsOFhcXyUGRH/HixYvRfvMZ27QhoN6Aeng/7t27N3711VdDIG742WefDbUPQyArnjx5MurvODOi3OALkG3x9ttvl0eOHCk/+eSTDhot0agnYY+0VO+WLVuKK1euVBrHvYB7khN4nT0v9H7070woGwxh7lnM2h7q/SEQOgRiB7wGtQ2/+OKLVX0eXR5CDcI6YQJAEJZATgB/d/CVyrm5uc7Zs2dJsj10IMmBhYWF/mAwyOVHD+V7165d64ZMppRl2V1dXe2trKz0kboo18fvVI73tEyfdWjZLlJPy1p9Xa2DdUo5Pu92uz0ma3t+fr6L/vG67ABQXj7qd999x2EW+Pikunz4ReMNhdLlJps6btBdl5f9fr9z/fr1nN8j7ss1nqWKcS/91mtjxQpL+nI1fa6U0zakjuw9oxSmVSBtAASSilhgsGvXrpVvvvlmAGStglN4fzWazFFWbgJ2pkNtgUrmcb0NsmPXtm3bfgvXd4Cv/wAVvwwy/mW8RQBUdfH8+fP/+eabbz6OMRxB+p3t27fvRb4jjBQKFVOXnBRn0IRGRXx5CzC/w5D0/PPP/+z777//LN7CAGX0D6CuO4kspN1Ii2GkGUmenThuMNeynpgDoKYSX6ADyukpwpjmgaT/AnkfCLc4fPTRRz8/duzYP4IArlJ0AXHXQWEDaMVVyGay4XSyUmySmohdkuROpCWkw6dOnfq7eJsAhP+F48eP349x8aNDke/dHkZURcIo2yBJ2E6NyW1hRJok0bug7U7H2whOnz79c1DSIYyNYmUHDVQ1Sk0xJejmuNK8hPDz/ptoPZgCx8JtBGC7O6AFO1u3bi1hUpSwqwqk2rI5iSXrGrLJfntk3VYA2bQI26t7+fJlsRWDjh9afSzKUEGUWrk0MuUntJ2PDswaafjBA8ZaQDnxsoAgt9sFXBoNMqxBznrBSoBfi6tXrxYgywCMF2Y8NgFsqzMw+L7D1xpqfbGt8XajEDVUYjkEdQkXZj/SUovXhRAuXbpU7Nu3LywvL9NlC9B8FcO2W/cmBFrx4Ycf2k+zrhsRdeLEib956qmnfgX5ttLr9ehTDeAyiFVsY3KWtORmSet96Vz+zGDK7+Rvol1xd+jGvP/++3917733Hp/WZxKA1lEQSbyg6xYy82BMRsEyDUBSBEVJBMBXGKYAGvlAkXQNnb2Kzl5hwiOmy9AudK6uoFOXmXiPCX4anzH3z+QdX67uN9+1spqugnqvIr+GdP2JJ574p2l9jvXBx0CKyqGbvSgZkaXS32N1KvuQvYAkfprruJaOIg2gKVfBwkNolyHYOPmBYGe5AIuStamBxFdjGfyOyvLTmuS7SfmgnRLtdNE27aAh+hLeeeedb0ID0EfEh4ron4RiGPJRiqpAd1IFpKhMVU6lKCKK7AYqQtvXV9gHDP46vHQJZWjMyYonJxjvMFaV7lMe8oJIgjKRjwPHlYolMudvu8a7jGUJZUBrUc2vEslh5ByX6Ec3zAAIHUmqg24+WDqFvPZIAsYDMB6mAdiAHRxA3a6gnhWUXwGSiLABkL6K+mopsibEIQBXIiDAln4DMZEhEZgtBa55K+JDCOIYOiGi2AelRCKpo3JyKlCkcGysi+NkrqbRZFDWK9U6ZbRsJxr+beR0IH86zcpF53/FMkh3hZFnvse5BZX4dchiV3YveyYhZ43FV96tqWNO+8tIwD6kO5B+F4j6/Wl9xof4BRD1E5QV63z37t2LWhfbbBUe7ukAyROGqPumNQrK+F+UuYdlFbm7NH5tLoEP6Ps4fEr+vlL2tNmelDT2LS4Xopi7YRbQ5ToKJPxeE6JQ7pi5MUSUum7d2DA7Yx3p6SBnRhQaPcJGGZohsvXrb5ix6pDLdqTPtKHCiLJ/2gZRSIfDyN8jBzD+NkZRYwPgXBjtqFkEuQeVZUm7vfvuuxtqbOYWNIGxcshKaT+0g1y7j8WjKoiK6t9A1cqMBDUKhaN7eSqA1Os61hrJNwhizvDjUlNbm3BNZv1ANA/kAqzsJxoExrReyKadqKbxdVo1TOtdNWR0dUydBloPIKLYBjRlpJEMGyqZGS0gjRemAScbxNcL0yxzUpQ2GtzXCTN8HUNK6iRk1PrNxk5pl448ZA7tqdgkiHPgx2UdEObBmQaTWc/zO2UUbRxlvTGenQRqk4gjjK8T83o3CCoNcI5PZVQj0F80G/Hrr79mFuvqrBPmlc/f5EZkjUrlnDNjowz+UZhvAkWFOqVhDvg00GkuQkGKInD2ODSxHl/QeJRch9mhcD6d/N4EiqqwO2eQKS4mzAtWwD4uuUApymRUBXLWK2o6IHnbr0MHU6mwUBdk48lJP67KVZteb7asIR6ITMoonTkWqJOrdYYgbZ9KIyrsWnda5dpahZsgzNHnPOLR2KgKfUYOClBUuo+6hnnZWtaDTZK+TpgRKBjVzKC6lq+z0awXNXxtmloXdcxiHkSjKDreXJQyNRRsDxm4Y87QCDzzWQR6EuZBWc9HADYK3Kik38p6rcQFjWREHZLmo3lQFz3IWS+qHZUMLpM3oR0kbQFfT37bREXYBGCc3/WjaBO+powyJDFwx5wRzkYZpeaBNDQpVtQA0jmNGY16vRn2QUgxNLH5ZvD1zEYsLGjHCGfOeuWEF0MWM2/rhhRZTsG4GQanAPtMcYHLqNNQbUA0tQrziR2d5MIUeYSzbaOhitTNwRDas4hHFm5uBLPMKVeN9eTljAnqhHkaqK2HpPoM7SG5O3RhmKhFcot/nYHTa+IU09/jskTM7RVNVGV2lPWXTjFzyqiprKcUlUqQjHVNZWw7AUoyDiMHMzK+zYnFZ555ZlNkFDUs+8x4lM0At3nP+qw/R1NRDcK8MNYzm6StlUuocTADYudxk1wY0XpkPVswGxrYjwanm1xI5TlLPJWizFCkwen4XV5u4zf5Mly3QIOTjW600rP6Mc8n2pofV6mkEcwpNtuPCaw39m5thNNNp/sIZxtI8onmAVhhU8Is9vkpn8Ia67RuFEgtbOqLUDcBOjHof6MuTBhHaqsw8s2ABRs9tDEPLKKbG5x0u/KyY9EDFeaRrMddBBYKDu0gmimhlnmhnviGh4LVA/ACua1TLGwK1uPOhgLTVTYh0npeL01XAVGNUz+crtLJxCNcQcw5Ml163QsbTFEhm4vUeUX2+b6m6Sr0mdNVtjyR01W183q101XBDYwySsm4zeSC5Pg6BbVe49T0+oOfEJnpRQbu8HHbWeaEnN8tctDGjmIZb5MwZLFJYFHZqAs+WpkHBDM4NXwtLNdocPoG/CyMq7Cp0eis+EIXzG44+I9ru7IYCm5pJCdNqdei9ZoMzvRUhblEK2eZ0fB1tYhFjXymbGmhXlfK1NyfVF8adMuYuVARzQObXCDojtIEkyxzMQ/o65H1qEbbBMFCO6Gdwho66FI339k21rSVNlQX2vrct1U4ippJ6xEsZi4dKcuoEc6x2aipFKUhC9oZxayWOUFDwV5BlDowyoHOY489llakADGyKzNUd3NxK67f4VXqO7JgPuqmaiKK4RwDm4tsGeGUmW0zD6iA6gzOOih1BUoyD3SDTaN5EEbLfg4jLelao7QRx6W0N0+X2PBzzrstrZLUtNiiv+c1sbzsIXb7gy31fZ9DixU4uprlJ7rsZ5+u56pdH1VrmbuvMzaj0gBCkTpHJlREvzGEyrom25PcO3PmTA+d6wGpfXTab56ew5edg9FqGyLnWC6MliN10b/ue++9JxTIEA6T60Ni7ZbiIq3AYYSTaw/qyowtdlW1KH9omVtMqiUZF+DzJDso5+CgloosrkHvACGJjZh0y60MzNa0W3dsCSITynHv8FCXOK6iX5xSGjg2KZeWlsQd4YQIHeM24oJAGdXtdsUxxgdi/Cy89dZbFRMhXwyanrjFrrOo+KgrWeQd7i0BSzGoZkLY5JAtLjO2of3F1cCS810OWFfr8qfs4gSibc36YHl52dauyzO2ox9hVpPE5vXE4CQnNMbM/Q4D8/XCDE6tahCjRqESR0HCbqCatPcvrMmkrcPhkAGhbeg0r7fqPb9dP5dVtn5TkM3Iga1vMgSElrCwsDA0b8K0Xg61y4shLKPJKQbB0OHYtCo4B2XZUjtcAHEdbrJGh/offPDBn995551/BlY9aOXjlLCI/4Co95evvvrq3z/99NP/z2AbtZUhCP28EQNXtrLwwpb97Nmzp3BiaBy0s6L1sjWcd2FQbRe7HgmjjZAMH1DzLe4c+RVcrXvw008/PRFvErgp8bXXXvuTMNpHuFf7uahpD9J+OvJNfXZa77BuBW6/hpPg1h5UJhRDM6Q5QR7aoPUzPCvs99JLLx0+dOjQX4ebBCiMRdhTr4Bl/BEi1p4AHfm2wlzlqvdPG+NRgung4lEGLRtN2iu/x7aOHz/+x2GdgPua4WbQ/uEWMmsj2HaytqHgUJVlhWo9RcMajLkw3sfhMj+34q5Vo1S1dHugoYJt3QBZc1sYfcbFsI7w4IMPcj8wZ3pEebjIQTHjFJuEhtTXK9qEgqP3xNmwhlla+3oU+kBuhVXRiaHaNRfCOsL58+cv2XEkZu8RaWEGjWdAxWBar24FTu36KP6hHeWmfoqWrFcJV/hZHMAQgvz/wjoB+nMObsyvMSBZ6mybkjg9FmYEXUgWLXpQt5xy4toDAimKcmsGfheh6qxrrwyGDz/88H+fPXv25XCTAK136fXXX/8L1klEge1kcS37ywnXMFqkMZMLYxRFGSUdn7Y+Ko5CHTe02DWubbVIuXOBTKsMDx8+fOLUqVOfHz169BEM5kD2fi34PqE/p994442Xn3zySVKneP36SNqkPMS9ElrPQjaNoEbyVJlWtyCfdpQ5xrn/1QQ8FaiLTnL7VxcGoJz1RMGuIO7G/fff/y/I/90dfsMtroJg+GnSh+AWfODZ0G255Va3tGGSATcixtrHdYcn/ADxHfSj1R4c20BA1qMLQ8s8Xy9RZ5nf0NSSUgQ711FkDYkosgb9KA5Gd2kaAlZ1llYQQ1KuWfglzxV5gijUPXQURnvGH/YlrhLuMfW4vzi0B1sVLPEopAoe6livyBe7tgHuDA8j32ugOx24OpjIGRI5yANyC8IZFBqKHRqS3GZsCeuqErG9KYVbfCFsxa+hdcs9fiSMo4/3bM9fW7Awci2hjBmck2ZhQjtKk9hRkPH2F9DpOQxAflvOgXAAeN7VHeLcrellmyRFnLAlt72GauBPHGwerIV6mcRZZntA5BzenQM1WWxreofXBL5NV1n8PkxElANZa6ShYLFymzQIyt79+OOP34G4jhwQiM4uoNMSHcC7WzTnaUHzyDmYHpLsDCWLWFJKEGpQ+WVs5E82s5OH5q1e5tqeRBdIVWCfx6b12dZHcTeZaj0ZL3cu5FovZzH7beHaPsMioCoJhaDxX4cpAKPySwTbzkCmXLSDIRiw91rLtNsNevq2dznYQH29rFNzUuH2AwcO/NG0uj7//PNfoMzfsuuwv67CtCBfk9ft7Lu03nzsEBs92y6qMIuzsB5Prmh5esUPCUT+0aJnuEY3X4/Jqol2FJcU6pQ4DU45tyDcZsCxQqwJ1dMEYbiZR1DWla2LcHqWEGyrnXHbIYoIohkDZbCqtl7EzJBpv2pZ/yO6jY2O/NKpg5giPxduI4A8/ZDcEnR8SDz/zohlMuuppOdpp8XHH388hLATbEM4D2AnDc6dO/dvcEH+MtwmcPLkyf/AmOUA06CaXlcJtja6zV6hqmUMieHWg4888sgf3uonJhrgo/9zGIWtGerevW/fvm06Idux00QaQQtWDgSEmUBtdgiB/T+91ZEFd+p/IMSP6kESe5UY8sMsmiGunZzYU6pifJXBmv2cfn7xxRd/Bu3wr/EWAx5aygMAw2g13kGYApzw2MlTrDmFz+NNJh1YOsnoK1wS1wE2hljN0A6Vs1NeeeWV+0C2izT20JGyDum5YVhMOKEsulCLlcnv+fen1UWgVmPi6WjwX8+98MILn+K2HKzDHN7ECoJ9/G0Gpp2/OSanikkdpmDnafXcXwve7ejR3IIcfImuRgN6ceS9lzAh8lnaSt22xopOLa/dcsfCP89By0eNL00Eq1PzqPeiXg81LCPnASuiUo4p/yFmsyciaWwwNc/sOWNUjCp0Qabll19+mZbnMFBGZDFmpUdjt6obZbkVg36WUIXbIRGz9+W3Hu9tz9Mz936hUYRodbv30nHcu3btGpDC1LAUxHHWBWnotuDVImMixNFsqSBMTYYSyCqhRktOleu55nK6oh6ClULACNhxJiYNyn4z6hlHB7bXNuneDe690AKiCxKmwdKxB/sN6fBCRMTl5WWzm/JzzKPJpjp2bnRM49pKOCnPM4Q1XpUS3R2u19R1BmnAoL5UD6gwXaPDPHjPU45cszzLWZ4/r4FC34u+/qBrULlIJFRZySNm6O755zcNaSIzZOebcwre/T+DsX9Kkf1ziYnlGt7th7VDtvpq89SW9+35w7ncP6jw509tCIz9zxXXoFyzI84OS1PevOf/+0dNqixBDGv/PKKTra7z70ud2eDTtWtT7sW1/w9zQyGe9YC2SiG/V0wpX5F5E/IQmtv+EX6EHyD8BszHWNWT50nGAAAAAElFTkSuQmCC";

    /**
     * Base64 text decoded lazily by getGuideIconTopIcon; the resulting bitmap is what
     * guideIconArrow displays, and its presence also gates addGuideIconPhone.
     */
    private static final String ROLL_ARROW =
        "iVBORw0KGgoAAAANSUhEUgAAAG4AAAAqCAYAAABSkm6BAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAA+QSURBVHgB7VxrjFXVFd73zNx5PxiYF8zAPEAYGDARNIY6VQta0UrSkpBGSaWvNBYTAloag2/qD9toKkmtjU1qiB0laiM6Shp/KDGKSjVqTHgooKaMA/UJaIGZuXf3+/ZZ69x9L/fSYZg7DOhKVva5Z85j7/Xt9dz7jDGnn2LWWsc8BgfCBeRLL720kIzjOHnWrFlFaIvJra2tJWgdNzc3l6JVLtNWz/vX6v3yTD5b31Eg7PogfQqkX9rHbyZ5ABlpM8FSkIoIEgUuwi8TLq+tra1ES66qqampZguuFh5HlvM+V40fP75KruW9FQ0NDeUmBbICyolRNG/evLjxgPT6HfPGcdpoNF+uAzaxWMzceeedMbL8LYCgzJEjR2Lbt28v0HN1dXWxTz75RGe8O8fjysrK2OHDh50QKyoqYl999ZUpLy+Pff31167la3DsWjKuca/mdbjXynn2wx46dCip1wknJ06caPv6+uy0adOSRUVFtrS01La3t/M688QTT1jpi16v7xkyEXS+27s3JnLRc/r8EwsznySddO8CUEbAciegUQGA8s1RAK1ws/uLL74I/PN+C0HGALI7LikpiR09etRo643L4pyRcyqEpHZLOFlWVkaBJQF0EqAmMSFsdXW1PXjwYEKv8dh65/zn6FitjDUbRVbGekLxj83xEyEneIUmfxTLOI719PQ4zYJQAgg0ADi+mQyqqqqCzz//XE1mAIACAgQA3PXyHJ6LQEwmkwG0ggBlvo/nnGD5dyNC7u/v57GCkCTJcWJwcNACyAT6537z7+PGjUt8+eWXClZC2gCTzmLSRWByUnqUJnA1qwJQTFv4VT0XXb906VILrY6Ft4XWyWQBMF8aFxNTqO9wgoa/Cj788EOawEBMYASStAUAqUBAioIE/ftNN93UtGTJkgsg3Kr6+voZAKQS4E4qLCyspHBw78TMjiQSicMAJGJo1sfQqo/Rj52YOIe7u7t3PPvss4d4aXFxcfLYsWMEYxDPSqIfDiyY2gTMrIKWRP8T6L/+tgCA55xwxZRGQpfWdwmxN998M7I68N8B+m/RH/6MTDaeaflMPM/X7rxRBBJmjgs0xMmXwG8wCGBQwOBhPLgW3ABugvAno20DTwMYHeBZq1evXvTyyy/ftnfv3r9DaDttHglA7gIQL7z11lt/uP/++5fi/Z3oy0zwdHA7uAV9bEbLiVEPngCuliCJ4yqRaLdQxn3cpDOhdXMRsQRbLsiSZ7iAyQuWSuRaF+lmC4RGSuOyRoqqYcaLzhA8xDHraQYL0aFCzGrXuUWLFtUsX7585vz58xdgAAuyac9oEbUU2vjGe++998KmTZu2rV+/fh+UZgDamEC/EujzIC4jU+sGIfzEp59+6vtC1USzZcsWPtJ3CRxvAD8a0GXI31zQhAmk9/K5CUyGBCxLEs9QLbYSwJwy0Rxmm1WZGhZpFwbegnYquAPc+dhjj/28t7f3aZixQ3aMEnzcv1555ZVbMbnmS7+ngVtFCxthSutknBwvtaYUEanmippv8jw1i9aGWsuJ2STPIDfBBfBcHUCtkWdRM4u9HNNFn6cMmgCmZjEuHVXAqjGLJkDDGqVjreBzYIZmrlmzZhEc+4NjGaxcxEnGyUZzzvFgItLE09Q3Yry1CGYIYBX8U4WAVe5NYJpYymPyNddcc+7u3bvXQVOf3L9//9/eeeedNdddd9258qwGBGrj5Rmlogy0UMMrAlgvCaWmqR8T+85ZVZELMPAsDpiz154FBHPZSy3EuOgPpyuAHDcBpOBFcxxg0Mp6aNQkHLc899xz12abtDDF+zZs2HA1njXFhBaqRmRaIopRYE7WvdnjS1Ja4XBmkZUKdtaEZqCJHTShhnWeTYBlkgIoGshgRjWQIDUSSDGBPNeKCb/gRM+Dfz1I8GTS10kFqIzKIYpyUsD55Z5IyzQ6kllVyw7KbKEPmHk2A5ZJHoBOA5FatAuIrdI6NzEUeaCa87rc0yhaRxkXmWFonB+AxMXx0pdVUcswqxpkhrQxnL/55pu/D1/wjP0GEgFctWrVlZDDbMiDWsi0ohO/51x++eWXDPU5yFfnikwZ2NFH0lwWDhU43zz6AUikZSaMjqhl9GOdyIV+fyYGHSNN+/bte+aGG264Oh6Pz4Nczgdf8NBDD60Y6v1r165dKHKtp7kU6xYXLHKXvGxYQotl0Ti/gl8M08hcrBgJc9sdd9zxOzjk880oEt7dxxaOvZctkvU+/RsCApcLFhQUVLG6Mpq5YVNT0+J77733/MWLFz+MNOKfOBX74IMPBoZ6/9y5c5vR3z0s5bE0CDYsF6LYHUM1JSdwgRaGTcqvBUg0C1Hri8OBMol2yx8E7e23314+e/bsX0NAlSZPRIA+++yzNw4cOLAL3Pv888/vQpWjFybIJbvoV4w1SbRamzRyzhVuecwWZqwJAmiCj57R2Ng4A6Z+BgCebvJAnChXXHHF2nfffbcDxYXu999/f/Bk7vfqs45RKjOYCCyDHX8xNU2S6gJJ/CJ/5oX5LmJkQspSkc0D0dxihna/9NJLt+M9XeIz6PiZAM8AT0MAwES+TbgVgmrN0rZJqE6einto0qfLc+iDZvP5CNFX0y+jgP2xzQPBEhy4++67bx3q9Y8//vhPTVioYHTKaL1M0q6cAYoDjTVGBiFSAWFuVoss31U+GICwpjfSgyRYe/bsefSRRx75Jd45hyE2BK0gMUojELT7DK210sCJ1CBcr60ETNE5mXCuWiE8Rao4bSKg6Yz6+N777rvvxzt27PhLvkAcCm3cuPFnHDdzP8kHXWSZKyWIQPM0jXkEM/5JMnM7WPwdyQCEITLBguDO9fKhqSLYySJolpYIQp30x09wx0k/q3XlW1a701bFyZJr1spz6j1Am8WStMv7HYjsFwKNHjvKxFSKwFFZRON84NLIRY8KmibVCprM+Jk7d+78sx0BUu1auXLlVcx9RLOmivC0Et8gQh7vgeO2HZDFGujWA8e6x0Ra3WPitj5I9b1cSkkOWAFfwXQ1RBFWC8cMJoidN95441X5NKWZJMCdI7KYIH1PmUpco1URV8IS4EpFQA40E+ZnBO1BOwJE37Vw4cLvUiAimDZZ2pkkJq5WBKpAlXvgRMVbySc5mLj0Wzf9ZHJcuIj3yH0KqgJaQS2V904wqULwFJlQXG6azRAfwcZfbZ7JAy6bxqUiRwVNBlUhJoVmpJWd7uvre9qeItEkMjk1Ut8zUmGnr5IKexpYrKpLZb1YgHHg6JoXW7KuUFhvV5Z37FgDLpOe0jhQvVqrVoJczdUr4bEiRA1kRYimfO7111//IyxZbbZ5okzgOLm84MREwMkgimX2VUuHOdtmoHq9yZ4C0bxIwMHIkCaxXUxAo5goBUw1q0QmkG6fy7bTKlulPFdVwd+Z5XPgR9CcHN72vzIF0IQaqOW8cyTCZb7atWzZsmuRGu23I0w+cDKB2Jf0qJKdZ8dldlcy7DehiZwKx7zBngLRj1122WVdJgy/p8rgCVi0hiWTpfT/gHUiYIZNNmPFw2QU0MHlvq9ngEa3gYrIeUjqvwNegPNXok75qB1B2rx58ypJXdRUErhiHzg1Kerb6LSpbZNRvvqtHSZRy7q7u39hQi1jB1pkMuhCId9TblLL9HExgUEWwEaFbGq9K/A24ZbI9oIaiUBbTTgJzwNzYfV74EXgHyI5XoFV7P/YESBZMnLBiSgSZeWAs7r5yIQoUng0D9SCBs4sVqntMMjzZR0SjbrFQRPO2jTAdHWXs92m72g+nRTVZ2kFxCIQuAbRuA6M7we7du3aSDOZD1NJ4ETjXFRpJDgReaWAEzNVTm2QxLbNDoMYMeLeORLetxrRMhNOCLeiy3dpFCjmSZfkTzdgSgochaQLxDRXlEv7Aw88sCTfhXQPOGcqJYXJrnGcWQROTYI9SWK6gPvmmHBJX32ZalkZfagXGfk7lMcU2XASOfehft+EQVTzunXrLhmN1Y9XX331FpOeDihwTm6B318Ub7mDl9u33a4itK+bIRJmyO0dHR1/wiz5L34eQcH5GFpltyMKQhjcvn277hDO6z7BUyF/NzJCfn9pK7ZixYqV+SymZ5C/Nd7CSiURB7jO0a84AXLJAIJNIoJyu3aRXyVQjR8ScFu3br2tq6vrSRweCYKAe76PIeoiYAMEC1o2iBcObtmyJdq6JmTGKGXbbuiO4UZmmVEgyNHtpob1425qy+8ZuJG2s7PTCa1Qt0BzyYDEXbq8AVFhoqWl5Y+oal+Imy/M9YJt27bdctFFF/0DpvEYliH6cV8/wB/A7wHuN+SyCrWM27Wtt6U619bqMUZp4PH7BIynwowCcf8kd1Pzmwb+RsDHxsnLzXibCgo0stSUgAEF7WsbqiYPZ9pg7kh66qmnfmLCcpDubor8mUl9qqRJ7pj0Z9nI83Eqj3FSipsy3Ej7ZKmnp2eZCVMB+lbKVLcu+O7N+OtvJRL+MgokeK5ed88993S99tprv0Kd7jeyC6nNhJUVRo3M+2qkIl8mEWrhcHYljRFKy21lXJRF80cffbTe5pmoFCaUL2XvIkqVqfWrRTaldW4nsrfzlhUDRjR1TBGkak6g3DKL8fbRa/VD99CbVOR4xpFNLSZrOsBgxKUD3MhKwdo8ESNWLLhejHc1S/3Wbc8zqQJzkNZRk74pyK/XVbLk4y1/TBDW+mIFl1AE7Di11tO0M1HbHHnAaWGiWtYDm2F9Ls4HeLoh1oSWLHNDrJrJKIeLyMoGIYace/fuDRCwuAsR0QTJZJLfovELUQPtcqmDkTAVWsYolAFOFDGO1McJp4Os9zGmSV9RcEtDwnGUBJfCjHWiXllF2Vip/HDsbAcGBg4DjEPZ3oGI3W1uwr1JpBdJxBH/RslsK+Q4iIiyH+f7kZpFH5aY1Ld5WSsV/m/W69wnu/73XLC1Zvfu3UY+7HMPAdDJLJ/YnumUuQk4bYcbgpUCRHxazwyQvwYAia27GccGEagDkccZ5GSEa4myA4RfxYIJ2iAiefc1EBQmAUATwCHx4osvJlyncimEzV4t99evnP+iSfT+znzQH+wZTyoH/T7CSIRJX85gRZZa6IPo69Xvs644WRaFj2M53yxf6Lh4QapUmYvH+rFHsfdPBE5arrEh8tlI/ppd9JGmrpibMExn9F3DVEhCd8cZxxO0lWN/z4y/eKzbMfQjDz+d+paGSjZV2YkCNwEvbcXcA9L9Gw9qpP5LD2n1bxUM7aVgXOHdm/nvOqIVE5Pjm7izVVNGjDRQofDuuusu91271gsZwMm/+ODPbPFCzn+nwRiBrcYJ+jqT/h8dcv4nh/8BSODnaEK8/YsAAAAASUVORK5CYII=";

    /**
     * ARROW1 to ARROW3 are decoded once each into arrowBitmap1 to arrowBitmap3; startArrowAnim
     * rotates these three bitmaps among the three arrow views.
     */
    private static final String ARROW1 =
        "iVBORw0KGgoAAAANSUhEUgAAACIAAAAzCAYAAADyzdr8AAAACXBIWXMAAAsTAAALEwEAmpwYAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAC5SURBVHgB7dnhCcIwEMXxhxM4QjfRERzFDXojuJmruMEzEkEo1La5JNfC+0O+Hr8vgQsB/kTy/DmILAFG/hoR0QQRg5lB9MUsIPpgViLaYjYi2mCYr2hp9TBp2EBfVTFGX8III4wwwggjjDDRmAd9DSc4Y34JXuDrBU/M++6TvgyehBBCCCGEEOKQiC9kF4gbfRlqlAZdWZ6hZizbPQ0t2ogxtGwlxtCjBYyhZzMYQ0QTzB2RsdMv1htYpDvZ6to0RgAAAABJRU5ErkJggg==";

    private static final String ARROW2 =
        "iVBORw0KGgoAAAANSUhEUgAAACEAAAAzCAYAAAAZ+mH/AAAACXBIWXMAAAsTAAALEwEAmpwYAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAFTSURBVHgBxdkxrsIwDAZgu9Mb3/jGNzIyMnIERsaOHIuRkSMwMnIMRka24ogKFdGG2PHv/pJVVa3UT2mSVglRJl3X/VJAmKYfvpX6k7pJ7Zn5RlGIHtBKDVsBCuECABzChQAohBUAGISVAAikkVopAdTf33oN4YT4IVvcIAlxomfzzgaxdMyxVPUR7RCFQDSTFQxSOm1DIbkPWBsF4akLkRDOXYyCZBFRkK+ICEgRAg0pRiAhKgQKokYgICaEN8SMcIVQZXrIjuw/R5eG6vNfAUi5VyGkFZZy2JA96XWcazqmB8DeMT0B6cQyWbkC1AgEQIVAAYoRSEARAg34iogAZBFRgElEJGAUEQ34QMwBeEPMBUhpesBiLsALIVmTPVWAIeJOtlQDhogj6ZeMXAAp1pUaN8AbQgFxBXwgCiDugFFEBgIBTCJGIFepA3LPI5uI3Z8HFN0W406XBFcAAAAASUVORK5CYII=";

    private static final String ARROW3 =
        "iVBORw0KGgoAAAANSUhEUgAAACIAAAAzCAYAAADyzdr8AAAACXBIWXMAAAsTAAALEwEAmpwYAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAFSSURBVHgBxdk5bsMwEAXQGcFpUqRJkzaNmpwg9z+DGzc+gWsDtgF5aBCGV4mz/OEHCMILhCeK1DIimsk0TR+lUUKY3iN+pfurHzfMvKFsiCBG6caHr6EYbkTAMaxAQDGsRMAwbEBAMENdnlpEyVh3IAYibUX2hGEGGd699J4hDsFYJ+uruOaMZflCMNoTGgyjOcVDMXMXvVQMz/2YieGlP2RhFiFZmCZIBqYZgsaoIEiMGoLCmCAIjBkSjXFBIjEDOVP3aEv2lPuZTzek3mp+ky8HF6Qi/qV9kT3l0Jw8qyYKYZ+s0QgTBIFQQ1AIFQSJaIagEU2QDMQiJAsxC8lEvIVkI15CeiCeIL0Qd5CeiJLbq283xBUio/HTE3GFSI5kT0hR7wKRDe3IVr4Kqyx6Kkah5U1rxQhT8FVisCXwRkzOS4EFzFoQnucXXwSzKo3AOQMxjvlCi0rypQAAAABJRU5ErkJggg==";

    // 滑条宽度单位dp
    private static final int SCROLL_BALL_WIDTH = 60;
    /**
     * Set only when the config asks for sensor-in-thread or new scroll text; in that mode
     * mainTextView and subTextView stay null and this view receives scroll progress through
     * updateOverLayer instead.
     */
    private IShakeScrollTextView mShakeScrollTextView;

    /**
     * Lazily decoded guide bitmaps; both are recycled in destroy, so a destroyed widget must not
     * be rebuilt with the same instance.
     */
    private Bitmap guideIconTopIcon = null;
    private Bitmap guideIconBottomIcon = null;

    /**
     * Checked inside every posted runnable, so UI work queued before pause or destroy becomes a
     * no-op when it finally runs; volatile because callbacks may set or read it from a non-main
     * thread.
     */
    private volatile boolean paused = false;

    /**
     * Draggable child inside buttonContainer that reports degrees, distance and state back to this
     * widget as its ShakeScrollListener.
     */
    public ShakeScrollView shakeScrollView = null;
    /**
     * Outer listener that receives every ShakeScrollView callback before this widget reacts; only
     * settable to non-null values.
     */
    private ShakeScrollView.ShakeScrollListener shakeScrollListener = null;
    private OnJumpListener onJumpListener = null;

    /**
     * Classic text views, created only when the custom scroll text view is not used; both are
     * children of buttonMaskContainer and slide left as the ball moves.
     */
    private TextView mainTextView = null;
    public TextView subTextView = null;
    private ImageView guideIconPhone = null;
    private ImageView guideIconArrow = null;

    /**
     * buttonContainer is the rounded bottom bar; buttonMaskContainer sits inside it,
     * right-aligned, and narrows as the ball moves so only the text and arrows to its right stay
     * visible.
     */
    public RelativeLayout buttonContainer = null;
    public RelativeLayout buttonMaskContainer = null;

    private ImageView arrowImg1 = null;
    private ImageView arrowImg2 = null;
    private ImageView arrowImg3 = null;
    /**
     * Decoded arrow bitmaps shared by the three ImageViews; startArrowAnim swaps them between
     * views rather than decoding new ones.
     */
    private Bitmap arrowBitmap1 = null;
    private Bitmap arrowBitmap2 = null;
    private Bitmap arrowBitmap3 = null;

    /**
     * Fallback counter for generateCompatViewId on platforms without View.generateViewId; static
     * so ids stay unique across widget instances.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    /**
     * Assigned at construction, before any arrow view exists, so the text views can already use
     * LEFT_OF against it; RelativeLayout resolves the rule at layout time once arrowImg3 carries
     * this id.
     */
    public final int arrowImage3ViewId = generateCompatViewId();

    /**
     * Endless arrow cycling animation started by addArrowViews; cancelled by updateUI and destroy.
     */
    private ValueAnimator arrowAnim = null;
    /**
     * Endless tilt animation of the phone guide icon; created in a posted runnable, cancelled on
     * any scroll state change when the guide icon type is 3, and replaced by a reverse-direction
     * animator in changeText.
     */
    private ObjectAnimator rotateAnim = null;

    // 滑条容器高度
    public int buttonContainerHeight;

    /**
     * Replaced with a default ShakeScrollConfig on first getConfig call when no config was passed
     * in; dip2px reads the field directly, so before that it converts without the density scale.
     */
    private volatile ShakeScrollConfig config = null;

    /**
     * Becomes true on the first MOVE_RIGHT state; until then onScrollDistance ignores distances,
     * and destroy resets it to false.
     */
    private volatile boolean isMove = false;
    private volatile boolean isAdded = false;
    /**
     * -1 marks that ShakeScrollView has not reported an initial degree yet; once set,
     * setShakeScrollListener replays it to a listener registered late.
     */
    private volatile double initDegree = -1.0;

    /**
     * Builds the full widget with a lazily created default config, since no config is supplied.
     */
    public ShakeScrollWidget(Context context) {
        super(context);
        this.addWidgetView(context);
    }

    /**
     * Stores the config before addWidgetView so every size, margin and mode lookup during
     * construction uses it.
     */
    public ShakeScrollWidget(Context context, ShakeScrollConfig config) {
        super(context);
        this.config = config;
        this.isAdded = false;
        Log.i(TAG, "config:" + config);
        this.addWidgetView(context);
    }

    /**
     * Inflation constructors: these build no child views and leave config null, so the widget
     * stays empty unless addWidgetView is called later.
     */
    public ShakeScrollWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShakeScrollWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 添加滑条的3个箭头
     *
     * @param context
     * @param parentContainer
     */
    public void addArrowViews(Context context, ViewGroup parentContainer) {

        // Each view and bitmap is created only when missing, so repeated calls reuse the same
        // objects and addViewIfNeed skips children already present.
        if (this.arrowImg1 == null) {
            this.arrowImg1 = new ImageView(context);
        }
        if (this.arrowImg2 == null) {
            this.arrowImg2 = new ImageView(context);
        }
        if (this.arrowImg3 == null) {
            this.arrowImg3 = new ImageView(context);
            // Gives the third arrow the id the text views reference with LEFT_OF, keeping text to
            // the left of the arrow group.
            this.arrowImg3.setId(this.arrowImage3ViewId);
        }

        if (this.arrowBitmap1 == null) {
            this.arrowBitmap1 = ImageUtils.base64ToBitmap(ARROW1);
        }
        if (this.arrowBitmap2 == null) {
            this.arrowBitmap2 = ImageUtils.base64ToBitmap(ARROW2);
        }
        if (this.arrowBitmap3 == null) {
            this.arrowBitmap3 = ImageUtils.base64ToBitmap(ARROW3);
        }

        // Initial order is bitmap 1, 2, 3 on views 1, 2, 3; startArrowAnim returns to this order
        // at animated value 9.
        this.arrowImg1.setImageBitmap(this.arrowBitmap1);
        this.arrowImg2.setImageBitmap(this.arrowBitmap2);
        this.arrowImg3.setImageBitmap(this.arrowBitmap3);
        // Index i picks the arrow view and also scales its right margin in addArrowView, so view 1
        // sits closest to the right edge and view 3 furthest left.
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                this.addArrowView(this.arrowImg1, i, parentContainer);
            } else {
                if (i == 1) {
                    this.addArrowView(this.arrowImg2, i, parentContainer);
                } else {
                    this.addArrowView(this.arrowImg3, i, parentContainer);
                }
            }
        }
        // Starts a fresh animator on every call and overwrites arrowAnim, which addWidgetView
        // calls once during construction.
        this.startArrowAnim();
    }

    /**
     * 添加滑条按钮到视图
     *
     * @param context 设备
     */
    public void addButtonContainer(Context context) {

        Log.d(TAG, "addButtonContainer");

        // The bar is a RelativeLayout so the mask, ShakeScrollView and their rules can be
        // positioned inside it.
        if (this.buttonContainer == null) {
            this.buttonContainer = new RelativeLayout(context);
        }

        // Keeps the larger of the current height and the configured one; a configured height of 0
        // or less leaves the 67 dp default from addWidgetView.
        if (this.getConfig().getScrollButtonHeight() > this.buttonContainerHeight) {
            this.buttonContainerHeight = this.getConfig().getScrollButtonHeight();
        }

        // Configured margins of 0 or less fall back to dp defaults: 24 dp on each side and 61 dp
        // below; with 3 px per dp that gives 72, 72 and 183 px.
        int leftMargin = this.getConfig().getButtonLeftMargin();
        if (leftMargin <= 0) {
            leftMargin = this.dip2px(context, 24);
        }

        int rightMargin = this.getConfig().getButtonRightMargin();
        if (rightMargin <= 0) {
            rightMargin = this.dip2px(context, 24);
        }

        int buttonBottomMargin = this.getConfig().getButtonBottomMargin();
        if (buttonBottomMargin <= 0) {
            buttonBottomMargin = this.dip2px(context, 61);
        }

        Log.d(TAG, "rightMargin:" + rightMargin + "   leftMargin:" + leftMargin);

        // Width fills the widget minus side margins; height is buttonContainerHeight, which the
        // guide icons and text offsets also use.
        LayoutParams contentLp = new LayoutParams(LayoutParams.MATCH_PARENT, this.buttonContainerHeight);

        contentLp.rightMargin = rightMargin;
        contentLp.leftMargin = leftMargin;

        contentLp.bottomMargin = buttonBottomMargin;

        // Anchors the bar to the bottom so its bottomMargin can be read back later when stacking
        // the guide icons above it.
        contentLp.addRule(ALIGN_PARENT_BOTTOM);

        // Adds the bar directly to this widget; a second call finds it already present and only
        // refreshes background and click listener.
        this.addViewIfNeed(this, this.buttonContainer, contentLp);

        // Translucent dark background built by ImageUtils.createRectangleDrawable with the same
        // color passed twice and 33.5 dp converted as the last argument; updateUI later swaps in
        // the same shape in the highlight color.
        final GradientDrawable drawable = ImageUtils.createRectangleDrawable(Color.parseColor("#CC424242"),
                Color.parseColor("#CC424242"), 0, this.dip2px(context, 33.5F));

        this.buttonContainer.setBackground(drawable);

        // Tapping the bar is a second jump path, separate from completing the slide, which reports
        // code 1.
        this.buttonContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Jump type 1 disables tap-to-jump; any other type reports code 2 when a jump
                // listener is set.
                if (ShakeScrollWidget.this.onJumpListener != null
                        && ShakeScrollWidget.this.getConfig().getShakeScrollJumpType() != 1) {
                    ShakeScrollWidget.this.onJumpListener.jump(2);
                }
            }
        });
    }

    /**
     * 添加主要文字
     *
     * @param context
     * @param parentContainer
     */
    public void addMainTextView(Context context, ViewGroup parentContainer) {
        Log.d(TAG, "addMainTextView");
        // Reuses an existing TextView, which changeText relies on when it detaches and re-adds the
        // text views.
        if (this.mainTextView == null) {
            this.mainTextView = new TextView(context);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_TOP);
        // Text sits getTextMarginLeft from the bar's left edge: the mask starts one ball radius
        // in, so subtracting the radius compensates. With width 1000 and radius 90 this gives 230
        // - 90 = 140 inside the mask.
        lp.leftMargin = this.getTextMarginLeft() - this.getScrollBallRadius();
        // Top offset is 15 percent of the bar height, e.g. 201 px bar gives 30 px;
        // addShakeScrollTextView passes the same ratio to the custom text view.
        lp.topMargin = (int) (this.buttonContainerHeight * 0.15);
        // Keeps the text left of the third arrow, the leftmost arrow, so ellipsizing happens
        // before the arrows.
        lp.addRule(LEFT_OF, this.arrowImage3ViewId);
        this.mainTextView.setMaxLines(1);
        this.mainTextView.setEllipsize(TextUtils.TruncateAt.END);
        this.mainTextView.setText(this.getConfig().getMainContent());
        this.mainTextView.setTextColor(Color.parseColor("#FFFFFF"));
        // 18 divided by the density scale, set in sp; a scale of 1.5 yields 12 sp, shrinking text
        // in step with dip2px.
        this.mainTextView.setTextSize(18 / this.getConfig().getDensityScale());
        this.addViewIfNeed(parentContainer, this.mainTextView, lp);
    }

    /**
     * 添加滑动文字遮罩区域
     *
     * @param context
     */
    public void addMaskContainer(Context context) {
        // Reused when present, so changeText can re-add the same mask object with its arrow
        // children still inside.
        if (this.buttonMaskContainer == null) {
            this.buttonMaskContainer = new RelativeLayout(context);
        }

        // Mask width is the configured widget width minus one ball radius, aligned right; e.g.
        // 1000 - 90 = 910 px. onScrollDistance later shrinks it to width minus distance.
        int width = this.getContainerWidth() - this.getScrollBallRadius();

        LayoutParams contentLp = new LayoutParams(width, LayoutParams.MATCH_PARENT);

        // Right alignment makes the mask shrink from its left side when its width drops,
        // uncovering the area the ball has passed.
        contentLp.addRule(ALIGN_PARENT_RIGHT);
        this.addViewIfNeed(this.buttonContainer, this.buttonMaskContainer, contentLp);
    }

    /**
     * 增加监听scrollTextview(滑动文字控件)
     *
     * @param context
     * @param parentContainer
     */
    public void addScrollTextView(Context context, ViewGroup parentContainer) {
        Log.d(TAG, "addScrollTextView: ");
        // Reads the config once; getConfig creates a default when none exists, so the lookup
        // always yields an object.
        ShakeScrollConfig config = this.getConfig();
        if (config == null) {
            return;
        }
        // Sensor-in-thread mode selects the surface-backed text view and new-scroll-text mode the
        // default custom one; otherwise two plain TextViews are used and driven by layout margins.
        if (config.isEnableSensorInThread() || config.isEnableUseNewScrollText()) {
            this.addShakeScrollTextView(context, parentContainer);
        } else {
            this.addMainTextView(context, parentContainer);
            this.addSubTextView(context, parentContainer);
        }
    }

    /**
     * 添加滑条容器，Shake View 控制滑条拖动
     *
     * @param context
     */
    public void addShakeScrollView(Context context) {
        // Creating the view before the buttonContainer check means it exists even when it cannot
        // be attached, so pause, resume and destroy still reach it.
        if (this.shakeScrollView == null) {
            this.shakeScrollView = new ShakeScrollView(context, this.getConfig());
        }
        if (this.buttonContainer == null) {
            return;
        }
        // The draggable strip is 90 percent of the bar height, centered vertically with 4 dp side
        // insets, so the bar's background shows around it.
        LayoutParams contentLp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (this.buttonContainerHeight * 0.9));
        contentLp.addRule(CENTER_VERTICAL);
        contentLp.leftMargin = this.dip2px(context, 4);
        contentLp.rightMargin = this.dip2px(context, 4);
        this.addViewIfNeed(this.buttonContainer, this.shakeScrollView, contentLp);
        // Registers this widget as the single listener, so every drag event passes through the onX
        // callbacks below.
        this.shakeScrollView.setShakeScrollListener(this);
        this.shakeScrollView.setDegreeA(this.getConfig().getDegreeA());
        this.shakeScrollView.setDegreeB(this.getConfig().getDegreeB());
        this.shakeScrollView.setScrollTotalTime(this.getConfig().getScrollTotalTime());
        // Jump type 2 turns scrolling off on the ShakeScrollView while keeping the rest
        // configured.
        if (this.getConfig().getShakeScrollJumpType() == 2) {
            this.shakeScrollView.setNeedScroll(false);
        }
        // The same interactive mode drives isNeedRollbackJump here, where mode 1 makes completion
        // show reverse text instead of jumping.
        this.shakeScrollView.setInteractiveMode(this.getConfig().getInteractiveMode());
    }

    /**
     * 添加滑条的次要文字，隐藏在遮罩中
     *
     * @param context
     * @param parentContainer
     */
    public void addSubTextView(Context context, ViewGroup parentContainer) {
        Log.d(TAG, "addSubTextView");
        if (this.subTextView == null) {
            this.subTextView = new TextView(context);
        }
        // Mirrors addMainTextView but anchors to the bottom of the mask, so the two lines sit at
        // top and bottom of the bar.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.leftMargin = this.getTextMarginLeft() - this.getScrollBallRadius();
        // Bottom offset is 15.6 percent of bar height, e.g. 201 px gives 31 px, matching
        // setTextBottomMargin in the custom text path.
        lp.bottomMargin = (int) (this.buttonContainerHeight * 0.156);
        lp.topMargin = this.dip2px(context, 1);
        lp.addRule(LEFT_OF, this.arrowImage3ViewId);
        this.subTextView.setText(this.getConfig().getSubContent());
        this.subTextView.setMaxLines(1);
        this.subTextView.setEllipsize(TextUtils.TruncateAt.END);
        this.subTextView.setTextColor(Color.parseColor("#FFFFFF"));
        // 14 divided by the density scale, so with scale 1 the sub line is 14 sp and 4 sp smaller
        // than the main line.
        this.subTextView.setTextSize(14 / this.getConfig().getDensityScale());
        this.addViewIfNeed(parentContainer, this.subTextView, lp);
    }

    /**
     * Shared by every add method so repeated builds never add a child twice and a missing parent
     * is silently skipped.
     */
    public void addViewIfNeed(ViewGroup parentContainer, View subView, LayoutParams contentLp) {
        // indexOfChild returns -1 only when subView is not a direct child of this parent; a view
        // still attached elsewhere reaches addView, which Android rejects with an exception.
        if (parentContainer == null || parentContainer.indexOfChild(subView) != -1) {
            Log.d(TAG, "is already add ");
            return;
        }
        parentContainer.addView(subView, contentLp);
    }

    /**
     * 添加滑条控件的全部UI
     *
     * @param context
     */
    public void addWidgetView(Context context) {
        Log.d(TAG, "addWidgetView");

        // Sets the default bar height first because addButtonContainer compares against it and
        // every later offset is derived from it.
        this.buttonContainerHeight = this.dip2px(context, 67);

        // Order matters: the bar must exist before the mask is added to it, the mask must exist
        // before the text and arrows go into it, and the guide icons read the bar's layout params.
        this.addButtonContainer(context);

        // Uses the view's own context from here on; it is the same context passed to the
        // constructor.
        this.addMaskContainer(this.getContext());

        this.addScrollTextView(this.getContext(), this.buttonMaskContainer);

        // Added after the mask, so it is the later child in the bar and draws above the mask and
        // text.
        this.addShakeScrollView(this.getContext());

        this.addGuideIconPhone(this.getContext());

        this.addGuideIconArrow(this.getContext());

        // Arrows are added to the mask last; the text views already reference arrowImage3ViewId
        // through LEFT_OF.
        this.addArrowViews(this.getContext(), this.buttonMaskContainer);

    }

    /**
     * 销毁滑条控件
     */
    public void destroy() {
        // Everything is wrapped in one catch, so a failure at any step stops the rest of the
        // teardown and is only logged.
        try {
            // Set first so runnables already queued by callbacks do nothing when they run after
            // this point.
            this.paused = true;
            if (this.shakeScrollView != null) {
                // When the config asks, the first bar child is hidden and all bar children are
                // removed; this step is skipped entirely if shakeScrollView was never created.
                if (this.getConfig().needRemoveViewOnDestroy()) {
                    if (this.buttonContainer != null && this.buttonContainer.getChildCount() > 0) {
                        View view = this.buttonContainer.getChildAt(0);
                        if (view != null) {
                            view.setVisibility(View.GONE);
                            this.buttonContainer.removeAllViews();
                        }
                    }
                }
                // The custom text view and the drag view each get their own destroy, after the
                // optional view removal.
                if (this.mShakeScrollTextView != null) {
                    this.mShakeScrollTextView.destroy();
                }
                this.shakeScrollView.destroy();
            }

            // Update listeners are removed as well as cancelling, so the arrow callback holding
            // this widget is dropped.
            if (this.arrowAnim != null) {
                this.arrowAnim.cancel();
                this.arrowAnim.removeAllUpdateListeners();
                this.arrowAnim = null;
            }
            if (this.rotateAnim != null) {
                this.rotateAnim.cancel();
                this.rotateAnim = null;
            }
            // Resetting isMove makes any later onScrollDistance call return before touching views.
            this.isMove = false;
            // Static helpers skip null views and catch per view, so one failing view does not stop
            // the others.
            ShakeScrollWidget.destroyDrawingCache(this.shakeScrollView, this.mainTextView, this.subTextView,
                    this.guideIconPhone, this.guideIconArrow, this.buttonContainer, this.buttonMaskContainer);
            // Recycles the decoded bitmaps; the ImageViews still reference them, so those views
            // must not be drawn again after destroy.
            ShakeScrollWidget.recycleBitmap(this.arrowBitmap1, this.arrowBitmap2, this.arrowBitmap3,
                    this.guideIconTopIcon, this.guideIconBottomIcon);
        } catch (Throwable e) {
            Log.e(TAG, "destroy error");
        }
    }

    /**
     * Converts dp through ImageUtils.dip2px, then divides by the config's density scale when a
     * config is set. Assuming 3 px per dp and scale 1.5, 67 dp gives 201 px, then 134 px.
     */
    public int dip2px(Context context, float dpValue) {
        final int scale = ImageUtils.dip2px(context, dpValue);
        if (this.config != null) {
            // Reads the field, not getConfig, so conversion before any config exists skips the
            // division instead of creating a default.
            return (int) (scale / this.config.getDensityScale());
        }
        return scale;
    }

    /**
     * Lazily supplies a default config so callers never get null; the result is cached in the
     * volatile field.
     */
    public ShakeScrollConfig getConfig() {
        if (this.config == null) {
            this.config = new ShakeScrollConfig();
        }
        return this.config;
    }

    public int getDegreeA() {
        return this.getConfig().getDegreeA();
    }

    public int getDegreeB() {
        return this.getConfig().getDegreeB();
    }

    /**
     * -1 until ShakeScrollView reports onInit.
     */
    public double getInitDegree() {
        return this.initDegree;
    }

    /**
     * Returns 0 before the drag view exists, otherwise whatever the drag view reports.
     */
    public double getMaxRightRelativeDegree() {
        if (this.shakeScrollView == null) {
            return 0;
        }
        return this.shakeScrollView.getMaxRightRelativeDegree();
    }

    /**
     * Half the 60 dp ball width after conversion; with 3 px per dp and scale 1 this is 180 / 2 =
     * 90 px. Used to offset the mask and text.
     */
    public int getScrollBallRadius() {
        final int width = SCROLL_BALL_WIDTH;
        return this.dip2px(this.getContext(), width) / 2;
    }

    public int getScrollTotalTime() {
        return this.getConfig().getScrollTotalTime();
    }

    /**
     * 23 percent of the configured widget width, truncated; a width of 1000 gives 230. It is the
     * text's start relative to the bar and the baseline for onScrollDistance shifts.
     */
    public int getTextMarginLeft() {
        return (int) (this.getContainerWidth() * 0.23);
    }

    /**
     * 消失滑条
     */
    public void invisibleAndClear() {

        // On the main thread the widget is hidden at once; from another thread the change is
        // posted and dropped if paused by the time it runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.setVisibility(View.INVISIBLE);
        } else {
            this.post(new Runnable() {

                @Override
                public void run() {
                    if (ShakeScrollWidget.this.paused) {
                        return;
                    }
                    ShakeScrollWidget.this.setVisibility(View.INVISIBLE);
                }
            });
        }
        // clearIcon runs immediately on the calling thread in both branches, not inside the posted
        // runnable.
        if (this.shakeScrollView != null) {
            this.shakeScrollView.clearIcon();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Degrees are only forwarded; the widget's own layout reacts to distances and states instead.
     */
    @Override
    public void onDegreeChanged(double degree, double relativeDegree) {
        if (this.shakeScrollListener != null) {
            this.shakeScrollListener.onDegreeChanged(degree, relativeDegree);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Caches the initial degree before forwarding so a listener set later gets it replayed.
     */
    @Override
    public void onInit(double initDegree) {
        this.initDegree = initDegree;
        if (this.shakeScrollListener != null) {
            this.shakeScrollListener.onInit(initDegree);
        }
    }

    /**
     * Completion forwards first, then updates visuals, then either switches to reverse text or
     * reports jump code 1.
     */
    @Override
    public void onScrollComplete() {
        Log.d(TAG, "onScrollComplete");
        if (this.shakeScrollListener != null) {
            this.shakeScrollListener.onScrollComplete();
        }

        // updateUI skips the highlight in rollback mode, so the bar keeps its gray background
        // while the reverse prompt is shown.
        this.updateUI();

        // Interactive mode 1 needs a second, reverse motion; the jump for that case comes from
        // onScrollRollbackMatched.
        if (this.isNeedRollbackJump()) {
            this.changeText();
        } else {
            if (this.onJumpListener != null) {
                this.onJumpListener.jump(1);
            }
        }

    }

    /**
     * Moves the text and shrinks the mask to follow the ball; the width argument is replaced by a
     * value computed from the config.
     */
    @Override
    public void onScrollDistance(int distance, int width) {
        // Distances reported before the first MOVE_RIGHT are ignored, so early jitter does not
        // move the text.
        if (!this.isMove) {
            return;
        }

        try {
            // The outer listener and the custom text view are updated before the classic-view null
            // check, so custom-text mode still gets every distance even though the method returns
            // afterwards.
            if (this.shakeScrollListener != null) {
                this.shakeScrollListener.onScrollDistance(distance, width);
            }
            if (this.mShakeScrollTextView != null) {
                this.mShakeScrollTextView.updateOverLayer(distance);
            }

            // In custom-text mode the two TextViews are null, so the layout work below runs only
            // in the classic mode.
            if (this.buttonMaskContainer == null || this.buttonContainer == null || this.mainTextView == null
                    || this.subTextView == null) {
                return;
            }

            final int dis = distance;
            // Mask width left after the drag: configured width minus distance. With width 1000 and
            // distance 300 the mask becomes 700 px; distances past the full width are ignored.
            width = this.getContainerWidth() - distance;
            if (width < 0) {
                return;
            }
            final int wid = width;
            // Values are copied into finals and applied on the mask's thread via post, skipping
            // the update if paused by then.
            this.buttonMaskContainer.post(new Runnable() {

                @Override
                public void run() {
                    if (ShakeScrollWidget.this.paused) {
                        return;
                    }
                    Log.d(TAG, "dis" + dis + "wid:" + wid);
                    // Shifts text left by the distance so it moves with the ball while the mask
                    // clips it; 230 - 300 gives -70, placing the text partly off the mask's left
                    // edge.
                    final int left = ShakeScrollWidget.this.getTextMarginLeft() - dis;

                    final ViewGroup.LayoutParams params = ShakeScrollWidget.this.buttonMaskContainer.getLayoutParams();
                    ((RelativeLayout.LayoutParams) ShakeScrollWidget.this.mainTextView.getLayoutParams()).leftMargin =
                            left;
                    ((RelativeLayout.LayoutParams) ShakeScrollWidget.this.subTextView.getLayoutParams()).leftMargin =
                            left;
                    // The mask is right-aligned, so reducing its width trims it from the left
                    // where the ball has passed.
                    params.width = wid;

                    ShakeScrollWidget.this.buttonMaskContainer.setLayoutParams(params);
                    // Changing leftMargin on existing params does not relayout by itself, so both
                    // text views request a layout.
                    ShakeScrollWidget.this.mainTextView.requestLayout();
                    ShakeScrollWidget.this.subTextView.requestLayout();
                }
            });
        } catch (Throwable e) {
            Log.i(TAG, "onScrollDistance error", e);
        }
    }

    /**
     * In rollback mode this is the path that ends in jump code 1, after the outer listener hears
     * about it.
     */
    @Override
    public void onScrollRollbackMatched() {
        if (this.shakeScrollListener != null) {
            this.shakeScrollListener.onScrollRollbackMatched();
        }
        if (this.onJumpListener != null) {
            this.onJumpListener.jump(1);
        }
    }

    /**
     * Besides forwarding, states arm distance tracking and, for guide icon type 3, hide the guide
     * icons on any state change.
     */
    @Override
    public void onScrollStateChanged(ShakeScrollState state) {
        try {
            // 开始向右滑动的时候设置
            if (state == ShakeScrollState.MOVE_RIGHT) {
                // Set only on MOVE_RIGHT and never cleared here, so tracking stays on for the rest
                // of the widget's life until destroy.
                this.isMove = true;
            }
            if (this.shakeScrollListener != null) {
                this.shakeScrollListener.onScrollStateChanged(state);
            }
            // Hiding is posted and guarded by paused; visibility is checked first so repeated
            // state changes do not post again once the icon is gone.
            if (this.getConfig().getShakeScrollGuideIconType() == 3 && this.guideIconArrow != null
                    && this.guideIconArrow.getVisibility() != View.GONE) {
                this.guideIconArrow.post(new Runnable() {

                    @Override
                    public void run() {
                        if (ShakeScrollWidget.this.paused) {
                            return;
                        }
                        ShakeScrollWidget.this.guideIconArrow.setVisibility(View.GONE);

                    }
                });
            }
            if (this.getConfig().getShakeScrollGuideIconType() == 3 && this.guideIconPhone != null
                    && this.guideIconPhone.getVisibility() != View.GONE) {
                this.guideIconPhone.post(new Runnable() {

                    @Override
                    public void run() {
                        if (ShakeScrollWidget.this.paused) {
                            return;
                        }
                        ShakeScrollWidget.this.guideIconPhone.setVisibility(View.GONE);

                    }
                });
            }
            // Cancels the tilt animation directly on the calling thread, unlike the posted
            // visibility changes.
            if (this.getConfig().getShakeScrollGuideIconType() == 3 && this.rotateAnim != null) {
                this.rotateAnim.cancel();
            }
        } catch (Throwable e) {
            Log.e(TAG, "onScrollStateChanged error", e);
        }
    }

    /**
     * 暂停滑条控件
     */
    public void pause() {
        // Sets the flag before pausing the drag view so posted UI updates stop even while the drag
        // view is pausing.
        this.paused = true;
        if (this.shakeScrollView != null) {
            this.shakeScrollView.pause();
        }
    }

    /**
     * 恢复滑条控件
     */
    public void resume() {
        // Clears the flag, then resumes the drag view; runnables dropped while paused are not
        // replayed.
        this.paused = false;
        if (this.shakeScrollView != null) {
            this.shakeScrollView.resume();
        }
    }

    /**
     * 设置跳转监听器
     *
     * @param listener
     */
    public void setOnJumpListener(OnJumpListener listener) {
        // Null is ignored, so an existing jump listener cannot be cleared through this method.
        if (listener == null) {
            return;
        }
        this.onJumpListener = listener;
    }

    /**
     * 设置滑条动作改变监听器
     *
     * @param listener
     */
    public void setShakeScrollListener(ShakeScrollView.ShakeScrollListener listener) {
        // Null is ignored; a new listener immediately gets onInit if the initial degree is already
        // known.
        if (listener == null) {
            return;
        }
        this.shakeScrollListener = listener;
        // -1 is the unset sentinel from the field initializer; any reported degree, including 0,
        // is replayed.
        if (this.initDegree != -1) {
            this.shakeScrollListener.onInit(this.initDegree);
        }
    }

    /**
     * 滑动完成后停止箭头动画、高亮背景并隐藏箭头
     */
    public void updateUI() {
        // Runs synchronously on the main thread, otherwise posted; the try only covers scheduling,
        // not the runnable.
        try {
            this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Arrow cycling stops even when paused, while the color and visibility changes
                    // below are skipped when paused.
                    if (ShakeScrollWidget.this.arrowAnim != null) {
                        ShakeScrollWidget.this.arrowAnim.cancel();
                    }
                    // The highlight color comes from config and replaces the gray background;
                    // rollback mode keeps the gray bar because the user still has to move back.
                    if (ShakeScrollWidget.this.buttonContainer != null && ShakeScrollWidget.this.getContext() != null
                            && !ShakeScrollWidget.this.paused) {
                        if (!ShakeScrollWidget.this.isNeedRollbackJump()) {
                            final int color = ShakeScrollWidget.this.getConfig().getBackgroundHighLightColor();
                            final GradientDrawable drawable = ImageUtils.createRectangleDrawable(color, color, 0,
                                    ShakeScrollWidget.this.dip2px(ShakeScrollWidget.this.getContext(), 33.5F));
                            ShakeScrollWidget.this.buttonContainer.setBackground(drawable);
                        }
                    }
                    // Arrows are hidden rather than removed, so they keep their layout slots and
                    // the LEFT_OF rule stays valid.
                    if (ShakeScrollWidget.this.arrowImg1 != null && !ShakeScrollWidget.this.paused) {
                        ShakeScrollWidget.this.arrowImg1.setVisibility(View.INVISIBLE);
                    }
                    if (ShakeScrollWidget.this.arrowImg2 != null && !ShakeScrollWidget.this.paused) {
                        ShakeScrollWidget.this.arrowImg2.setVisibility(View.INVISIBLE);
                    }
                    if (ShakeScrollWidget.this.arrowImg3 != null && !ShakeScrollWidget.this.paused) {
                        ShakeScrollWidget.this.arrowImg3.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } catch (Throwable e) {
            Log.e(TAG, "updateUI error", e);
        }
    }

    /**
     * Lays out one arrow at the right side of the mask, vertically centered, with a right margin
     * growing by index.
     */
    private void addArrowView(ImageView imageView, int i, ViewGroup parentContainer) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Configured size of 0 or less falls back to 16 by 25 dp; with 3 px per dp that is 48 by
        // 75 px, stretched by FIT_XY.
        int width = this.getConfig().getArrowWidth();
        if (width <= 0) {
            width = this.dip2px(this.getContext(), 16);
        }
        int height = this.getConfig().getArrowHeight();
        if (height <= 0) {
            height = this.dip2px(this.getContext(), 25);
        }

        LayoutParams lp = new LayoutParams(width, height);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        // Configured spacing of 0 or less falls back to 15 dp, 45 px with 3 px per dp.
        int aroowMargin = this.getConfig().getArrowMargin();
        if (aroowMargin <= 0) {
            aroowMargin = this.dip2px(this.getContext(), 15);
        }

        // Right margin is 8 percent of widget width plus index times spacing; width 1000 and
        // spacing 45 give 80, 125 and 170 px for indexes 0, 1 and 2.
        lp.rightMargin = (int) (this.getContainerWidth() * 0.08) + i * aroowMargin;
        this.addViewIfNeed(parentContainer, imageView, lp);
    }

    /**
     * Adds a bottom-anchored gradient strip to the widget, 240 dp tall when the config gives 0 or
     * less, with the configured bottom margin.
     */
    private void addBottomShadowView(Context context) {

        View subView = new View(this.getContext());

        int height = this.getConfig().getShadowBottomHeight();
        if (height <= 0) {
            height = this.dip2px(context, 240);
        }
        LayoutParams contentLp = new LayoutParams(LayoutParams.MATCH_PARENT, height);

        contentLp.addRule(ALIGN_PARENT_BOTTOM);

        contentLp.bottomMargin = this.getConfig().getShadowBottomMargin();
        subView.setLayoutParams(contentLp);

        // Gradient runs from half-transparent black at the bottom to fully transparent at the top.
        final GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[] {0x7F000000, 0});

        subView.setBackgroundDrawable(drawable);
        this.addViewIfNeed(this, subView, contentLp);
    }

    /**
     * Places the upper guide icon, centered, above the phone icon; it is skipped for guide icon
     * type 1 or when the bar is missing.
     */
    private void addGuideIconArrow(Context context) {
        if (this.getGuideIconBottomIcon() == null
                || this.getConfig().getShakeScrollGuideIconType() == 1) {
            return;
        }
        if (this.buttonContainer == null) {
            return;
        }
        if (this.guideIconArrow == null) {
            this.guideIconArrow = new ImageView(context);
        }

        int margin = this.getGuideIconMargin(context);

        LayoutParams iconLp = new LayoutParams(this.dip2px(context, 55), this.dip2px(context, 21));
        iconLp.addRule(ALIGN_PARENT_BOTTOM);
        iconLp.addRule(CENTER_HORIZONTAL);
        // Bottom offset stacks bar height, guide margin, 37 dp, 5 dp and the bar's bottom margin.
        // With 3 px per dp: 201 + 108 + 111 + 15 + 183 = 618 px.
        iconLp.bottomMargin = this.buttonContainerHeight + margin + this.dip2px(context, 37) + this.dip2px(context, 5)
                + ((RelativeLayout.LayoutParams) this.buttonContainer.getLayoutParams()).bottomMargin;
        // Shows the bitmap from the ROLL_ARROW text; changeText mirrors this view horizontally for
        // the reverse prompt.
        this.guideIconArrow.setImageBitmap(this.getGuideIconTopIcon());
        this.guideIconArrow.setScaleType(ImageView.ScaleType.FIT_XY);
        this.addViewIfNeed(this, this.guideIconArrow, iconLp);
    }

    /**
     * Places the phone guide icon centered just above the bar and starts its endless tilt
     * animation.
     */
    private void addGuideIconPhone(Context context) {

        // Gating uses getGuideIconTopIcon while the image set below comes from
        // getGuideIconBottomIcon, so both bitmaps get decoded here.
        if (this.getGuideIconTopIcon() == null
                || this.getConfig().getShakeScrollGuideIconType() == 1) {
            return;
        }
        if (this.guideIconPhone == null) {
            this.guideIconPhone = new ImageView(context);
        }
        LayoutParams iconLp = new LayoutParams(this.dip2px(context, 37), this.dip2px(context, 47));
        iconLp.addRule(ALIGN_PARENT_BOTTOM);
        iconLp.addRule(CENTER_HORIZONTAL);

        int margin = this.getGuideIconMargin(context);

        // Bottom offset is bar height plus guide margin plus the bar's bottom margin; with 3 px
        // per dp, 201 + 108 + 183 = 492 px. Relies on buttonContainer already having layout
        // params.
        iconLp.bottomMargin = this.buttonContainerHeight + margin
                + ((RelativeLayout.LayoutParams) this.buttonContainer.getLayoutParams()).bottomMargin;
        Log.d(TAG, this.buttonContainerHeight + "__" + margin + "__"
                + ((RelativeLayout.LayoutParams) this.buttonContainer.getLayoutParams()).bottomMargin);
        this.guideIconPhone.setImageBitmap(this.getGuideIconBottomIcon());
        this.guideIconPhone.setScaleType(ImageView.ScaleType.FIT_XY);
        this.addViewIfNeed(this, this.guideIconPhone, iconLp);
        // The animator is created in a post so it starts after the current pass; if paused by
        // then, no animator is created and rotateAnim stays null.
        this.guideIconPhone.post(new Runnable() {

            @Override
            public void run() {
                if (ShakeScrollWidget.this.paused) {
                    return;
                }
                // Tilts 0 to 45 degrees, holds, and returns within each 2000 ms cycle, repeating
                // forever; changeText replaces it with a -45 degree version.
                ShakeScrollWidget.this.rotateAnim =
                        ObjectAnimator.ofFloat(ShakeScrollWidget.this.guideIconPhone, "rotation", 0,
                                45.0F, 45.0F, 0);
                ShakeScrollWidget.this.rotateAnim.setRepeatCount(-1);
                ShakeScrollWidget.this.rotateAnim.setDuration(2000L);
                ShakeScrollWidget.this.rotateAnim.start();
            }
        });
    }

    /**
     * Builds the custom text view once, configures it with the same geometry the TextView path
     * uses, and adds it to the given parent.
     */
    private void addShakeScrollTextView(Context context, ViewGroup parentContainer) {
        //新增滑动字体
        if (this.mShakeScrollTextView != null) {
            Log.d(TAG, "addShakeScrollTextView is already exist.");
            return;
        }
        // Reads the field directly; addScrollTextView has already filled it through getConfig
        // before this runs.
        if (this.config.isEnableSensorInThread()) {
            Log.d(TAG, "addShakeScrollTextView, ShakeScrollTextSurfaceView");
            this.mShakeScrollTextView = new ShakeScrollTextSurfaceView(context);
        } else {
            Log.d(TAG, "addShakeScrollTextView, DefaultShakeScrollTextView");
            this.mShakeScrollTextView = new DefaultShakeScrollTextView(context);
        }
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // Same sp values as the TextView path, 18 and 14 divided by the density scale;
        // applyDimension then turns them into pixels using the screen's display metrics.
        float mainTextSize = 18 / this.getConfig().getDensityScale();
        float subTextSize = 14 / this.getConfig().getDensityScale();

        final ShakeScrollConfig config = this.getConfig();

        // All text, size, margin and width values are set before initView, then getView supplies
        // the view that is attached.
        this.mShakeScrollTextView.setMainTextSize(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, mainTextSize, dm));
        this.mShakeScrollTextView.setSubTextSize(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, subTextSize, dm));
        this.mShakeScrollTextView.setMainTitleText(config.getMainContent());
        this.mShakeScrollTextView.setSubTitleText(config.getSubContent());
        this.mShakeScrollTextView.setScrollBallRadius(this.getScrollBallRadius());
        this.mShakeScrollTextView.setTextLeftMargin(this.getTextMarginLeft());
        this.mShakeScrollTextView.setContainerWidth(this.getContainerWidth());
        // Top 15 percent, bottom 15.6 percent and leading 15 percent of the bar height match the
        // classic text margins; a 201 px bar gives 30, 31 and 30.
        this.mShakeScrollTextView.setTextTopMargin((int)(this.buttonContainerHeight * 0.15));
        this.mShakeScrollTextView.setTextBottomMargin((int)(this.buttonContainerHeight * 0.156));
        this.mShakeScrollTextView.setLeading((int)(this.buttonContainerHeight * 0.15));

        this.mShakeScrollTextView.initView();

        // Stretched top to bottom of the parent and kept left of the third arrow, like the classic
        // text views.
        View mTextView = this.mShakeScrollTextView.getView();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_TOP);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(LEFT_OF, this.arrowImage3ViewId);

        this.addViewIfNeed(parentContainer, mTextView, lp);
    }

    /**
     * Switches the bar to the reverse prompt after completion in rollback mode: resets mask and
     * text, shows reverse content, mirrors the guide arrow and reverses the phone tilt.
     */
    private void changeText() {
        //位于主线程去修改UI
        if (this.buttonContainer != null) {
            this.buttonContainer.post(new Runnable() {

                @Override
                public void run() {
                    if (ShakeScrollWidget.this.getContext() == null) {
                        return;
                    }
                    // 摇回来要改成“再摇1次”
                    try {
                        // Detaching the mask and re-adding it through addMaskContainer resets its
                        // width to the full value, undoing the shrink from onScrollDistance; the
                        // arrows inside it stay.
                        ShakeScrollWidget.this.buttonContainer.removeView(ShakeScrollWidget.this.buttonMaskContainer);
                        ShakeScrollWidget.this.buttonMaskContainer
                                .removeView(ShakeScrollWidget.this.mainTextView);
                        ShakeScrollWidget.this.buttonMaskContainer
                                .removeView(ShakeScrollWidget.this.subTextView);

                        // addViewIfNeed would skip views still attached, which is why the mask and
                        // text views are removed first.
                        ShakeScrollWidget.this.addMaskContainer(ShakeScrollWidget.this.getContext());
                        ShakeScrollWidget.this.addMainTextView(ShakeScrollWidget.this.getContext(),
                                ShakeScrollWidget.this.buttonMaskContainer);
                        ShakeScrollWidget.this.addSubTextView(ShakeScrollWidget.this.getContext(),
                                ShakeScrollWidget.this.buttonMaskContainer);
                        // Only the main line changes to the reverse content; the sub line is
                        // re-added with its original text.
                        ShakeScrollWidget.this.mainTextView
                            .setText(ShakeScrollWidget.this.getConfig().getReverseContent());

                        if(ShakeScrollWidget.this.guideIconArrow != null) {
                            // Negative horizontal scale flips the guide arrow image left to right.
                            ShakeScrollWidget.this.guideIconArrow.setScaleX(-1);
                        }

                        // The old animator gets repeat count 0 before cancel, and a new -45 degree
                        // animator with the same timing replaces it in rotateAnim so destroy and
                        // state changes still find it.
                        if(ShakeScrollWidget.this.guideIconPhone != null && ShakeScrollWidget.this.rotateAnim != null) {
                            ShakeScrollWidget.this.rotateAnim.setRepeatCount(0);
                            ShakeScrollWidget.this.rotateAnim.cancel();
                            final ObjectAnimator rotateAnimNew =
                                    ObjectAnimator.ofFloat(ShakeScrollWidget.this.guideIconPhone, "rotation", 0,
                                            -45.0F, -45.0F, 0);
                            rotateAnimNew.setRepeatCount(-1);
                            rotateAnimNew.setDuration(2000L);
                            rotateAnimNew.start();
                            ShakeScrollWidget.this.rotateAnim = rotateAnimNew;
                        }
                    } catch (Throwable e) {
                    }

                }
            });

        }

    }

    /**
     * Drops each non-null view's drawing cache, catching per view so the loop continues past
     * failures.
     */
    private static void destroyDrawingCache(View... views) {
        for (View view : views) {
            if (view != null) {
                try {
                    view.destroyDrawingCache();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns a view id not used by resource ids: the platform generator on API 17 and up,
     * otherwise a lock-free counter.
     */
    private static int generateCompatViewId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return generateViewId();
        } else {
            // Compare-and-set retry: if another thread changed the counter between get and set,
            // the loop reads again, so two callers never receive the same value.
            for (; ; ) {
                final int result = sNextGeneratedId.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                int newValue = result + 1;
                // After 0x00FFFFFF the counter wraps to 1, so ids stay positive and within that
                // range.
                if (newValue > 0x00FFFFFF) {
                    newValue = 1;
                }
                if (sNextGeneratedId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        }
    }

    /**
     * Uses the configured widget width, not the measured width, so text and arrow offsets are
     * correct only when that value matches the real bar width.
     */
    private int getContainerWidth() {
        return this.getConfig().getWidgetWidth();
    }

    /**
     * Decodes on first use and caches; after destroy recycles the bitmap, the cached recycled
     * reference is what later calls return.
     */
    private Bitmap getGuideIconBottomIcon() {
        if (this.guideIconBottomIcon == null) {
            this.guideIconBottomIcon = ImageUtils.base64ToBitmap(PHONE_ICON);
        }
        return this.guideIconBottomIcon;
    }

    /**
     * Only exactly 0 selects the 36 dp default, 108 px with 3 px per dp; negative configured
     * margins are used as given.
     */
    private int getGuideIconMargin(Context context) {
        int margin = this.getConfig().getGuideIconMargin();
        if (margin == 0) {
            margin = this.dip2px(context, 36);
        }
        return margin;
    }

    /**
     * Decodes on first use and caches, like getGuideIconBottomIcon.
     */
    private Bitmap getGuideIconTopIcon() {
        if (this.guideIconTopIcon == null) {
            this.guideIconTopIcon = ImageUtils.base64ToBitmap(ROLL_ARROW);
        }
        return this.guideIconTopIcon;
    }

    /**
     * 交互模式为回弹时需要回弹跳转
     *
     * @return bool
     */
    private boolean isNeedRollbackJump() {
        // Interactive mode 1 is the rollback mode that onScrollComplete, updateUI and
        // addShakeScrollView all branch on.
        return this.getConfig().getInteractiveMode() == 1;
    }

    /**
     * Recycles each non-null bitmap not yet recycled, so calling destroy twice does not recycle
     * twice.
     */
    private static void recycleBitmap(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null) {
                try {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Executes immediately on the main thread; elsewhere it queues on this view's handler.
     */
    private void runOnUiThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            this.post(runnable);
        }
    }

    /**
     * Value steps 0 to 10 each second with a linear interpolator and repeats forever; only values
     * 3, 6 and 9 change images, so the bitmaps rotate one view forward roughly every 300 ms.
     */
    private void startArrowAnim() {
        this.arrowAnim = ValueAnimator.ofInt(0, 10);
        this.arrowAnim.setDuration(1000);
        this.arrowAnim.setRepeatCount(ValueAnimator.INFINITE); // 设置循环动画
        this.arrowAnim.setInterpolator(new LinearInterpolator()); // 设置插值器
        this.arrowAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (ShakeScrollWidget.this.arrowImg1 == null || ShakeScrollWidget.this.arrowImg2 == null
                        || ShakeScrollWidget.this.arrowImg3 == null || ShakeScrollWidget.this.arrowBitmap1 == null
                        || ShakeScrollWidget.this.arrowBitmap2 == null || ShakeScrollWidget.this.arrowBitmap3 == null) {
                    return;
                }
                // Any frame whose value is not 3, 6 or 9 leaves the images as they are, so the
                // last swap stays visible.
                int index = (Integer) animation.getAnimatedValue();
                // At 3 views 1, 2, 3 show bitmaps 2, 3, 1; at 6 they show 3, 1, 2; at 9 they
                // return to 1, 2, 3.
                if (index == 3) {
                    ShakeScrollWidget.this.arrowImg1.setImageBitmap(ShakeScrollWidget.this.arrowBitmap2);
                    ShakeScrollWidget.this.arrowImg2.setImageBitmap(ShakeScrollWidget.this.arrowBitmap3);
                    ShakeScrollWidget.this.arrowImg3.setImageBitmap(ShakeScrollWidget.this.arrowBitmap1);
                } else {
                    if (index == 6) {
                        ShakeScrollWidget.this.arrowImg1.setImageBitmap(ShakeScrollWidget.this.arrowBitmap3);
                        ShakeScrollWidget.this.arrowImg2.setImageBitmap(ShakeScrollWidget.this.arrowBitmap1);
                        ShakeScrollWidget.this.arrowImg3.setImageBitmap(ShakeScrollWidget.this.arrowBitmap2);
                    } else {
                        if (index == 9) {
                            ShakeScrollWidget.this.arrowImg1.setImageBitmap(ShakeScrollWidget.this.arrowBitmap1);
                            ShakeScrollWidget.this.arrowImg2.setImageBitmap(ShakeScrollWidget.this.arrowBitmap2);
                            ShakeScrollWidget.this.arrowImg3.setImageBitmap(ShakeScrollWidget.this.arrowBitmap3);
                        }
                    }
                }
            }
        });
        this.arrowAnim.start();
    }

}
