/*
 * Watches system volume-change broadcasts and passes the new media (music stream) volume to a
 * single listener. register creates a receiver that holds this monitor only through a weak
 * reference and registers it on the given context. For each matching broadcast, the receiver reads
 * the current music volume from AudioManager and forwards it. unregister removes the receiver and
 * clears the listener.
 */
package d.g.d.u0.b0.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

public class VolumeMonitor {
    public Context context;
    public AudioManager audioManager;
    public VolumeReceiver receiver;
    public boolean registered = false;
    public VolumeListener listener;


    public VolumeMonitor(Context context){
        this.context = context;
        // AudioManager comes from the application context, while the receiver is registered on the
        // context that was passed in.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public int getCurrentVolume() {
        if(audioManager != null) {
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // -1 means there is no AudioManager; the receiver skips negative values, so the listener
        // never sees it.
        return -1;
    }

    public VolumeListener getListener() {
        return listener;
    }

    public void register() {
        // A new receiver is created on each call, and the registered flag is what guards
        // unregister.
        receiver = new VolumeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        // The action and the stream-type extra are given as literal strings, and onReceive checks
        // the same names.
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        context.registerReceiver(receiver, intentFilter);
        registered = true;
    }

    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    public void unregister() {
       if(registered){
           // If unregisterReceiver throws, the exception is printed and listener and registered
           // keep their values, so the monitor still counts as registered.
           try {
               context.unregisterReceiver(receiver);
               listener=null;
               registered=false;
           } catch (Exception e) {
               e.printStackTrace();
           }
       }
    }

    public static class VolumeReceiver extends BroadcastReceiver {
        /**
         * A weak reference, so the registration does not keep the monitor alive; once the monitor
         * is collected, broadcasts are ignored.
         */
        public WeakReference<VolumeMonitor> ownerRef;
        public VolumeReceiver(VolumeMonitor vm){
            this.ownerRef = new WeakReference<>(vm);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                return;
            }
            int streamType = intent.getIntExtra(
                    "android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
            // Changes to other streams, and broadcasts without the extra (default -1), are
            // dropped.
            if(streamType == AudioManager.STREAM_MUSIC){
                VolumeMonitor vm = this.ownerRef.get();
                if(vm == null){
                    return;
                }
                VolumeListener vl = vm.getListener();
                if(vl != null){
                    // The volume is read back from AudioManager rather than taken from the
                    // intent's extras.
                    int volume = vm.getCurrentVolume();
                    if (volume >= 0) {
                        vl.onVolumeChanged(volume);
                    }
                }
            }
        }

    }




    public interface VolumeListener {
        /**
         * 当系统媒体音量发生变化时执行该方法
         * @param volume
         */
        void onVolumeChanged(int volume);
    }
}
