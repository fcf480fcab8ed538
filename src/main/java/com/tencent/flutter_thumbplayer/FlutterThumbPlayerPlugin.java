/*
 * Connects Flutter message calls to native ThumbPlayer instances on Android. Each create() call
 * allocates a Flutter surface texture and opens an event channel named after its id. It wraps both
 * in an FTPPlayer and stores it in ftpPlayers under that id. Later per-player calls find the
 * player by the texture id in the message, forward to the FTPPlayer or its TP player, and wrap any
 * result in an FTPMessages object. Global calls such as SDK init, proxy, logging and versions go
 * straight to TPPlayerMgr or TPPlayerConfig, and FlutterState holds the context, messenger and
 * texture registry captured when the plugin attaches.
 */
package com.tencent.flutter_thumbplayer;

import android.content.Context;
import android.util.LongSparseArray;

import androidx.annotation.NonNull;

import com.tencent.flutter_thumbplayer.FTPMessages.*;
import com.tencent.flutter_thumbplayer.common.TPPlayerActionResult;
import com.tencent.flutter_thumbplayer.util.TypeUtils;
import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.thumbplayer.api.TPPlayerMgr;
import com.tencent.thumbplayer.api.TPVideoInfo;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import com.tencent.thumbplayer.config.TPPlayerConfig;
import com.tencent.thumbplayer.utils.TPLogUtil;

import e.e.a.FlutterThumbPlayerApiSetup;
import e.e.a.FlutterThumbPlayerMgrApiSetup;

import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.TextureRegistry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * One instance serves both message APIs, so player calls and manager calls share the same
 * ftpPlayers map and FlutterState.
 */
public class FlutterThumbPlayerPlugin implements FlutterPlugin, FTPMessages.FlutterThumbPlayerAPI, FTPMessages.FlutterThumbPlayerMgrAPI {
    private static final String TAG = "FlutterThumbPlayerPlugin";
    private FlutterState flutterState;
    /**
     * Keyed by the texture id that create() returns; an entry leaves only through
     * dispose(TextureMsg) or disposeAllPlayers. LongSparseArray.get returns null for an id that
     * was never created or is already disposed, so callers must pass a live id.
     */
    private final LongSparseArray<FTPPlayer> ftpPlayers = new LongSparseArray<>();

    public FlutterThumbPlayerPlugin() {}

    /**
     * Each player is disposed by index first and the map is cleared only after the loop, so
     * valueAt(i) keeps pointing at valid entries while iterating.
     */
    private void disposeAllPlayers() {
        for (int i = 0; i < ftpPlayers.size(); i++) {
            ftpPlayers.valueAt(i).dispose();
        }
        ftpPlayers.clear();
    }

    private static FTPMessages.DoubleMsg doubleMsgWith(double value) {
        FTPMessages.DoubleMsg result = new FTPMessages.DoubleMsg();
        result.setValue(value);
        return result;
    }

    /**
     * Takes a long so that int result constants and the 0 success code widen into the long value
     * IntMsg carries.
     */
    private static FTPMessages.IntMsg intMsgWith(long value) {
        FTPMessages.IntMsg result = new FTPMessages.IntMsg();
        result.setValue(value);
        return result;
    }

    /**
     * Shared teardown for the legacy view-destroy listener and onDetachedFromEngine; both only
     * need every player released.
     */
    private void onDestroy() {
        disposeAllPlayers();
    }

    // Value types: 1 boolean, 2 long, 3 string, 4 int queue, 5 string queue, 6 float, 7 object.
    @SuppressWarnings("unchecked")
    private TPOptionalParam optionalParamWith(FTPMessages.OptionalParamMsg msg) {
        // The key is narrowed to int through TypeUtils and the type code picks the builder; values
        // come from the map keys "value", "param1" and "param2". A type code outside 1 to 7
        // matches no case and the method returns null. In case 3 a missing key becomes the
        // four-letter text "null", because String.valueOf on a null Object yields that string.
        TPOptionalParam retParam = null;
        int type = TypeUtils.changeObj2Int(msg.getKey().longValue());
        switch (msg.getType().intValue()) {
            case 1: {
                // The cast unboxes a Boolean, so a missing "value" entry throws
                // NullPointerException here.
                retParam = new TPOptionalParam().buildBoolean(type, (boolean) msg.getValueMap().get("value"));
                break;
            }
            case 2: {
                retParam = new TPOptionalParam().buildLong(type, TypeUtils.changeObj2Long(msg.getValueMap().get("value")), TypeUtils.changeObj2Long(msg.getValueMap().get("param1")), TypeUtils.changeObj2Long(msg.getValueMap().get("param2")));
                break;
            }
            case 3: {
                retParam = new TPOptionalParam().buildString(type, String.valueOf(msg.getValueMap().get("value")), String.valueOf(msg.getValueMap().get("param1")), String.valueOf(msg.getValueMap().get("param2")));
                break;
            }
            case 4: {
                // The value must already be an int[]; any other list type from the channel fails
                // this cast with ClassCastException.
                retParam = new TPOptionalParam().buildQueueInt(type, (int[]) msg.getValueMap().get("value"));
                break;
            }
            case 5: {
                // Same rule as case 4: only a real String[] passes the cast.
                retParam = new TPOptionalParam().buildQueueString(type, (String[]) msg.getValueMap().get("value"));
                break;
            }
            case 6: {
                retParam = new TPOptionalParam().buildFloat(type, TypeUtils.changeObj2Float(msg.getValueMap().get("value")), TypeUtils.changeObj2Float(msg.getValueMap().get("param1")), TypeUtils.changeObj2Float(msg.getValueMap().get("param2")));
                break;
            }
            case 7: {
                retParam = new TPOptionalParam().buildObject(type, msg.getValueMap().get("value"));
                break;
            }
        }

        return retParam;
    }

    /**
     * Legacy registration: the private constructor below builds FlutterState and registers the
     * handlers, and the listener disposes every player when the host view is destroyed.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        final FlutterThumbPlayerPlugin plugin = new FlutterThumbPlayerPlugin(registrar);
        registrar.addViewDestroyListener(view -> {
            plugin.onDestroy();
            return false; // We are not interested in assuming ownership of the NativeView.
        });
    }

    private static FTPMessages.StringMsg stringMsgWith(String value) {
        FTPMessages.StringMsg result = new FTPMessages.StringMsg();
        result.setValue(value);
        return result;
    }

    @Override
    public void abandonAudioFocus(FTPMessages.TextureMsg msg) {
        ftpPlayers.get(msg.getTextureId()).abandonAudioFocus();
    }

    @Override
    public void captureVideo(FTPMessages.TextureMsg msg) {
        // Screen capture is given the application context kept in FlutterState, not a per-player
        // context.
        ftpPlayers.get(msg.getTextureId()).captureVideo(flutterState.applicationContext);
    }

    @Override
    public TextureMsg create() {
        // The texture is created first because its id both names the event channel and becomes the
        // map key and the id returned to Dart. For example, texture id 3 gives the channel
        // "flutter.io/FTPPlayer/CoreEvents3".
        TextureRegistry.SurfaceTextureEntry textureEntry = flutterState.textureRegistry.createSurfaceTexture();
        EventChannel eventChannel =
                new EventChannel(flutterState.binaryMessenger, "flutter.io/FTPPlayer/CoreEvents" + textureEntry.id());
        FTPPlayer player = new FTPPlayer(
                flutterState.applicationContext,
                eventChannel,
                textureEntry);
        ftpPlayers.put(textureEntry.id(), player);
        FTPMessages.TextureMsg result = new FTPMessages.TextureMsg();
        result.setTextureId(textureEntry.id());
        return result;
    }

    @Override
    public IntMsg currentPositionMs(TextureMsg msg) {
        FTPPlayer player = ftpPlayers.get(msg.getTextureId());
        IntMsg result = new IntMsg();
        // The position in milliseconds is stored in the long field of IntMsg.
        result.setValue(player.getTPPlayer().getCurrentPositionMs());
        return result;
    }

    @Override
    public IntMsg currentState(TextureMsg msg) {
        FTPPlayer player = ftpPlayers.get(msg.getTextureId());
        IntMsg result = new IntMsg();
        // The state code is widened to long to fit IntMsg.
        result.setValue((long) player.getTPPlayer().getCurrentState());
        return result;
    }

    @Override
    public void dispose(TextureMsg msg) {
        // The player is disposed while still in the map and only then removed; reversing the order
        // would lose the reference before dispose runs.
        ftpPlayers.get(msg.getTextureId()).dispose();
        ftpPlayers.remove(msg.getTextureId());
    }

    @Override
    public StringMsg downloadProxyVersion() {
        // Version lookup by library name; "DownloadProxy" and "TPCore" (below) select which
        // library is queried.
        return stringMsgWith(TPPlayerMgr.getLibVersion("DownloadProxy"));
    }

    @Override
    public IntMsg durationMs(TextureMsg msg) {
        FTPPlayer player = ftpPlayers.get(msg.getTextureId());
        IntMsg result = new IntMsg();
        result.setValue(player.getTPPlayer().getDurationMs());
        return result;
    }

    @Override
    public IntMsg getPropertyLong(IntTextureMsg msg) {
        FTPPlayer player = ftpPlayers.get(msg.getTextureId());
        IntMsg result = new IntMsg();
        // The property id from Dart arrives as a Long and is narrowed to int for the TP player.
        result.setValue(player.getTPPlayer().getPropertyLong(msg.getValue().intValue()));
        return result;
    }

    @Override
    public StringMsg getPropertyString(IntTextureMsg msg) {
        FTPPlayer player = ftpPlayers.get(msg.getTextureId());
        StringMsg result = new StringMsg();
        result.setValue(player.getTPPlayer().getPropertyString(msg.getValue().intValue()));
        return result;
    }

    @Override
    public void initSDK(InitSDKMsg msg) {
        // The platform number is narrowed to int and passed on with the guid and the application
        // context.
        TPPlayerMgr.initSdk(flutterState.applicationContext, msg.getGuid(), msg.getPlatform().intValue());
    }

    @Override
    public void initialize() {
        // Disposes any players left from earlier calls, so texture ids handed out before
        // initialize no longer resolve.
        disposeAllPlayers();
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        // The same method reference getLookupKeyForAsset fills both lookup interfaces; Java
        // resolves it to the one-argument overload and to the two-argument overload by the target
        // type.
        final FlutterLoader loader = FlutterLoader.getInstance();
        flutterState =
                new FlutterState(
                        binding.getApplicationContext(),
                        binding.getBinaryMessenger(),
                        loader::getLookupKeyForAsset,
                        loader::getLookupKeyForAsset,
                        binding.getTextureRegistry());
        // Handlers are registered only after flutterState is assigned, because create() and other
        // calls read its registry, messenger and context.
        flutterState.startListeningPlayerAPI(this, binding.getBinaryMessenger());
        flutterState.startListeningPlayerMgrAPI(this, binding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        if (flutterState == null) {
            TPLogUtil.e(TAG, "Detached from the engine before registering to it.");
        }
        // Both APIs are unregistered before the players are disposed, so no message reaches this
        // instance while the map is being emptied.
        flutterState.stopListeningPlayerAPI(binding.getBinaryMessenger());
        flutterState.stopListeningPlayerMgrAPI(binding.getBinaryMessenger());
        onDestroy();
        // After this, any method that reads flutterState needs the plugin to be attached again.
        flutterState = null;
    }

    @Override
    public IntMsg pause(TextureMsg msg) {
        FTPPlayer player = ftpPlayers.get(msg.getTextureId());
        player.pause();
        // Returns the fixed code 0 rather than a TPPlayerActionResult value.
        return intMsgWith(0);
    }

    @Override
    public IntMsg play(TextureMsg msg) {
        FTPPlayer player = ftpPlayers.get(msg.getTextureId());
        player.play();
        return intMsgWith(0);
    }

    @Override
    public IntMsg playableDurationMs(TextureMsg msg) {
        FTPPlayer player = ftpPlayers.get(msg.getTextureId());
        IntMsg result = new IntMsg();
        result.setValue(player.getTPPlayer().getPlayableDurationMs());
        return result;
    }

    @Override
    public StringMsg playerCoreVersion() {
        return stringMsgWith(TPPlayerMgr.getLibVersion("TPCore"));
    }

    @Override
    public IntMsg prepareAsync(TextureMsg msg) {
        FTPPlayer player = ftpPlayers.get(msg.getTextureId());
        // The result starts as OK and is overwritten per caught exception type; exceptions of any
        // other type propagate to the channel.
        IntMsg result = intMsgWith(TPPlayerActionResult.OK);
        try {
            player.getTPPlayer().prepareAsync();
        } catch (IllegalStateException e) {
            result.setValue(TPPlayerActionResult.IllegalState);
        } catch (IOException e) {
            result.setValue(TPPlayerActionResult.IOError);
        }
        return result;
    }

    @Override
    public void requestAudioFocus(FTPMessages.TextureMsg msg) {
        ftpPlayers.get(msg.getTextureId()).requestAudioFocus(flutterState.applicationContext);
    }

    @Override
    public IntMsg reset(TextureMsg msg) {
        FTPPlayer player = ftpPlayers.get(msg.getTextureId());
        player.getTPPlayer().reset();
        player.updateSurface();
        return intMsgWith(0);
    }

    @Override
    public IntMsg seekTo(IntTextureMsg msg) {
        // The position is narrowed with intValue, so a Long above the int range wraps; for example
        // 2147483648 ms becomes -2147483648.
        ftpPlayers.get(msg.getTextureId()).getTPPlayer().seekTo(msg.getValue().intValue());
        return intMsgWith(0);
    }

    @Override
    public IntMsg seekToWithMode(SeekToWithModeMsg msg) {
        // Position and seek mode are both narrowed to int and passed in that order to the
        // two-argument seekTo.
        ftpPlayers.get(msg.getTextureId()).getTPPlayer().seekTo(msg.getPositionMs().intValue(), msg.getMode().intValue());
        return intMsgWith(0);
    }

    @Override
    public void setAudioGainRatio(DoubleTextureMsg msg) {
        // The Dart double is narrowed to float, which the TP player expects.
        ftpPlayers.get(msg.getTextureId()).getTPPlayer().setAudioGainRatio(msg.getValue().floatValue());
    }

    @Override
    public void setAudioNormalizeVolumeParams(StringTextureMsg msg) {
        ftpPlayers.get(msg.getTextureId()).getTPPlayer().setAudioNormalizeVolumeParams(msg.getValue());
    }

    @Override
    public IntMsg setDataSource(StringTextureMsg msg) {
        FTPPlayer player = ftpPlayers.get(msg.getTextureId());
        IntMsg result = intMsgWith(TPPlayerActionResult.OK);
        try {
            // An IllegalArgumentException maps to IllegalArgument and an IllegalStateException to
            // IllegalState; any other failure propagates.
            player.getTPPlayer().setDataSource(msg.getValue());
        } catch (IllegalArgumentException e) {
            result.setValue(TPPlayerActionResult.IllegalArgument);
        } catch (IllegalStateException e) {
            result.setValue(TPPlayerActionResult.IllegalState);
        }
        return result;
    }

    @Override
    public IntMsg setDataSourceWithHttpHeader(DataSourceWithHttpHeaderMsg msg) {
        FTPPlayer player = ftpPlayers.get(msg.getTextureId());
        IntMsg result = intMsgWith(TPPlayerActionResult.OK);
        try {
            // The header map from Dart is turned into a string map by TypeUtils.getMapString
            // before being passed with the URL.
            player.getTPPlayer().setDataSource(msg.getDataSource(), TypeUtils.getMapString(msg.getHttpHeader()));
        } catch (IllegalArgumentException e) {
            result.setValue(TPPlayerActionResult.IllegalArgument);
        } catch (IllegalStateException e) {
            result.setValue(TPPlayerActionResult.IllegalState);
        }
        return result;
    }

    @Override
    public void setLogEventEnable(LogEventMsg msg) {
        // The debug flag and print level are set first, then FTPLogManager is given the messenger
        // and the same settings before it is registered as the SDK log listener.
        TPPlayerMgr.setDebugEnable(msg.getEnable());
        TPLogUtil.setLogPrintLevel(msg.getLogLevel().intValue());
        FTPLogManager.getInstance().configEventListener(flutterState.binaryMessenger, msg.getEnable(), msg.getLogLevel().intValue());
        TPPlayerMgr.setOnLogListener(FTPLogManager.getInstance());
    }

    @Override
    public IntMsg setLoopback(BoolTextureMsg msg) {
        ftpPlayers.get(msg.getTextureId()).getTPPlayer().setLoopback(msg.getValue());
        return intMsgWith(0);
    }

    @Override
    public IntMsg setLoopbackWithStartAndEnd(LoopbackWithStartAndEndMsg msg) {
        // Start and end positions are narrowed to int alongside the loop flag.
        ftpPlayers.get(msg.getTextureId()).getTPPlayer().setLoopback(msg.getIsLoopback(), msg.getStartPositionMs().intValue(), msg.getEndPositionMS().intValue());
        return intMsgWith(0);
    }

    @Override
    public void setOutNetIP(StringMsg msg) {
        TPPlayerMgr.setOutNetIP(msg.getValue());
    }

    @Override
    public void setOutputMute(BoolTextureMsg msg) {
        ftpPlayers.get(msg.getTextureId()).getTPPlayer().setOutputMute(msg.getValue().booleanValue());
    }

    @Override
    public void setPlaySpeedRatio(DoubleTextureMsg msg) {
        ftpPlayers.get(msg.getTextureId()).getTPPlayer().setPlaySpeedRatio(msg.getValue().floatValue());
    }

    @Override
    public IntMsg setPlayerOptionalParam(OptionalParamMsg msg) {
        // Whatever optionalParamWith builds, including null for an unknown type code, is handed to
        // the TP player, and the reply is always OK.
        ftpPlayers.get(msg.getTextureId()).getTPPlayer().setPlayerOptionalParam(optionalParamWith(msg));
        return intMsgWith(TPPlayerActionResult.OK);
    }

    @Override
    public void setProxyConfig(SetProxyConfigMsg msg) {
        // The config string goes to TPPlayerMgr.setHost, while platform and both directories go to
        // TPPlayerConfig.
        TPPlayerMgr.setHost(msg.getConfigStr());
        TPPlayerConfig.setPlatform(msg.getPlatform().intValue());
        TPPlayerConfig.setProxyCacheDir(msg.getCacheDir());
        TPPlayerConfig.setProxyDataDir(msg.getDataDir());
    }

    @Override
    public void setProxyEnable(BoolMsg msg) {
        TPPlayerMgr.setProxyEnable(msg.getValue());
    }

    @Override
    public void setProxyServiceType(IntMsg msg) {
        TPPlayerMgr.setProxyServiceType(msg.getValue().intValue());
    }

    @Override
    public void setReportInfo(IntTextureMsg msg) {
        // The report type is kept on the FTPPlayer wrapper rather than sent to the TP player
        // directly.
        ftpPlayers.get(msg.getTextureId()).setReportType(msg.getValue().intValue());
    }

    @Override
    public void setUpcInfo(UpcInfoMsg msg) {
        TPPlayerMgr.setUpcInfo(msg.getUserUpc(), msg.getUserUpcState().intValue());
    }

    @Override
    public void setUserInfo(UserInfoMsg msg) {
        TPPlayerMgr.setUserInfo(msg.getUin(), msg.getIsVip());
    }

    @Override
    public IntMsg setVideoInfo(VideoInfoBuilderMsg msg) {
        // The message is first converted to a TPVideoInfo by videoInfoWith, then applied to the
        // player.
        ftpPlayers.get(msg.getTextureId()).getTPPlayer().setVideoInfo(videoInfoWith(msg));
        return null;
    }

    @Override
    public void setVolume(DoubleTextureMsg msg) {
        // Volume is set on the wrapper, and volume() below reads it back from the same wrapper.
        ftpPlayers.get(msg.getTextureId()).setVolume(msg.getValue().floatValue());
    }

    @Override
    public void setVolumeUIVisbible(BoolTextureMsg msg) {
        // The method name matches the spelling declared in FlutterThumbPlayerAPI.
        ftpPlayers.get(msg.getTextureId()).setVolumeUIVisible(msg.getValue());
    }

    @Override
    public IntMsg stop(TextureMsg msg) {
        // Stops synchronously and returns the fixed code 0; stopAsync below returns nothing.
        ftpPlayers.get(msg.getTextureId()).getTPPlayer().stop();
        return intMsgWith(0);
    }

    @Override
    public void stopAsync(TextureMsg msg) {
        ftpPlayers.get(msg.getTextureId()).getTPPlayer().stopAsync();
    }

    @Override
    public StringMsg thumbPlayerVersion() {
        return stringMsgWith(TPPlayerMgr.getThumbPlayerVersion());
    }

    @Override
    public IntMsg videoHeight(TextureMsg msg) {
        FTPPlayer player = ftpPlayers.get(msg.getTextureId());
        IntMsg result = new IntMsg();
        result.setValue((long) player.getTPPlayer().getVideoHeight());
        return result;
    }

    /**
     * Builds TPVideoInfo from the file id, size and download parameter list. List entries that are
     * not maps are skipped; a missing downloadFileID gives null and a missing dlType gives 0. For
     * example, [{"downloadFileID":"a","dlType":2}, "x"] yields one entry ("a", 2).
     */
    @SuppressWarnings("unchecked")
    public TPVideoInfo videoInfoWith(VideoInfoBuilderMsg msg) {
        TPVideoInfo.Builder builder = new TPVideoInfo.Builder();
        builder.fileId(msg.getDownloadFileID());
        builder.size(msg.getWidth(), msg.getHeight());

        ArrayList<TPDownloadParamData> dataList = new ArrayList<>();

        for (int i = 0; i < msg.getDownloadParamList().size(); i++) {
            Object obj = msg.getDownloadParamList().get(i);
            if (!(obj instanceof Map)) {
                continue;
            }
            Map<String, Object> map = (Map<String, Object>)obj;
            Object dlFileID = map.get("downloadFileID");
            Object dlType = map.get("dlType");
            // The (int) cast on an Object needs an Integer; a Long value for dlType would throw
            // ClassCastException.
            TPDownloadParamData data = new TPDownloadParamData(dlFileID == null ? null : (String) dlFileID, dlType == null ? 0: (int) dlType);
            dataList.add(data);
        }
        builder.downloadParamList(dataList);

        return builder.build();
    }

    @Override
    public IntMsg videoWidth(TextureMsg msg) {
        FTPPlayer player = ftpPlayers.get(msg.getTextureId());
        IntMsg result = new IntMsg();
        result.setValue((long) player.getTPPlayer().getVideoWidth());
        return result;
    }

    @Override
    public DoubleMsg volume(TextureMsg msg) {
        return doubleMsgWith(ftpPlayers.get(msg.getTextureId()).getVolume());
    }


    @Override
    public DoubleMsg maxPlaySpeedRatio(TextureMsg msg) {
        return null;
    }

    /**
     * Single-argument asset lookup stored in FlutterState and filled by a method reference.
     */
    public interface KeyForAssetFn {
        String get(String asset);
    }

    /**
     * Two-argument form of the asset lookup, stored alongside the single-argument one.
     */
    public interface KeyForAssetAndPackageName {
        String get(String asset, String packageName);
    }

    /**
     * Legacy-embedding counterpart of onAttachedToEngine: it takes the same five values from the
     * registrar and registers this instance for both APIs at once.
     */
    private FlutterThumbPlayerPlugin(PluginRegistry.Registrar registrar) {
        this.flutterState =
                new FlutterState(
                        registrar.context(),
                        registrar.messenger(),
                        registrar::lookupKeyForAsset,
                        registrar::lookupKeyForAsset,
                        registrar.textures());
        flutterState.startListeningPlayerAPI(this, registrar.messenger());
        flutterState.startListeningPlayerMgrAPI(this, registrar.messenger());
    }

    /**
     * Immutable holder of the engine objects captured at attachment; the plugin replaces the whole
     * object rather than changing its fields.
     */
    public static final class FlutterState {
        private final Context applicationContext;
        private final BinaryMessenger binaryMessenger;
        private final KeyForAssetFn keyForAsset;
        private final KeyForAssetAndPackageName keyForAssetAndPackageName;
        private final TextureRegistry textureRegistry;

        public FlutterState(@NonNull Context applicationContext,
                            @NonNull BinaryMessenger binaryMessenger,
                            @NonNull KeyForAssetFn keyForAsset,
                            @NonNull KeyForAssetAndPackageName keyForAssetAndPackageName,
                            @NonNull TextureRegistry textureRegistry) {
            this.applicationContext = applicationContext;
            this.binaryMessenger = binaryMessenger;
            this.keyForAsset = keyForAsset;
            this.keyForAssetAndPackageName = keyForAssetAndPackageName;
            this.textureRegistry = textureRegistry;
        }

        /**
         * Registers the given object as handler for the player message API on this messenger.
         */
        public void startListeningPlayerAPI(FlutterThumbPlayerAPI api, BinaryMessenger messenger) {
            FlutterThumbPlayerApiSetup.setUp(messenger, api);
        }

        public void startListeningPlayerMgrAPI(FlutterThumbPlayerMgrAPI api, BinaryMessenger messenger) {
            FlutterThumbPlayerMgrApiSetup.setUp(messenger, api);
        }

        /**
         * Calls the same setUp with null in place of the handler.
         */
        public void stopListeningPlayerAPI(BinaryMessenger messenger) {
            FlutterThumbPlayerApiSetup.setUp(messenger, null);
        }

        /**
         * Manager-API counterpart of stopListeningPlayerAPI, likewise passing null to setUp.
         */
        public void stopListeningPlayerMgrAPI(BinaryMessenger messenger) {
            FlutterThumbPlayerMgrApiSetup.setUp(messenger, null);
        }
    }
}
