/*
 * Shows three switch cards for all sounds, key sounds and background music, and keeps each card's
 * on/off state in CacheModule under the keys below. setupView loads the saved values into the
 * cards. loadData wires click handlers that save the new state, start or stop audio through the
 * application and keep the cards consistent. Switching all sounds sets both other cards to match
 * it, and switching either of the others leaves all sounds on only when both are on. Each resume
 * also sends a tracking event.
 */
package com.tencent.mirora.fragment;

import android.os.Bundle;
import android.view.View;

import com.tencent.mirora.R;
import com.tencent.mirora.UfoTvApplication;
import com.tencent.mirora.base.GmMcBaseFrament;
import com.tencent.mirora.ui.widget.CheckBoxItemCard;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.framework.cache.CacheModule;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;

public class VoiceSettingFragement extends GmMcBaseFrament {

  /**
   * These keys are shared with any code that reads the saved sound settings; changing a string
   * makes values saved under the old key invisible here.
   */
  public static final String IS_ON_OFF_ALL_VOICE = "VoiceSettingFragement_is_on_off_all_voice_value";
  public static final String IS_ON_OFF_INPUT_VOICE = "VoiceSettingFragement_is_on_off_input_voice_value";
  public static final String IS_ON_OFF_BACKGROUND_VOICE = "VoiceSettingFragement_is_on_off_background_voice_value";
  private static final String TAG = RealNameVerfiedFragment.class.getSimpleName();

  private CheckBoxItemCard mCardAllVoiceSetting;
  private CheckBoxItemCard mCardBackgoundVoiceSetting;
  private CheckBoxItemCard mCardInputVoiceSetting;

  @Override
  protected void preSuperOnCreate() {

  }

  @Override
  protected int provideLayoutId() {
    return R.layout.fragment_voice_setting;
  }

  @Override
  protected void initParam() {
    // loadData dereferences the three card fields, so it only works once setupView has assigned
    // them.
    loadData();
  }

  @Override
  protected void setupView(View rootView, Bundle saveInstanceState) {
    mCardAllVoiceSetting = rootView.findViewById(R.id.card_all_voice_setting);
    mCardBackgoundVoiceSetting = rootView.findViewById(R.id.card_backgound_voice_setting);
    mCardInputVoiceSetting = rootView.findViewById(R.id.card_input_voice_setting);

    // A key that was never saved reads as false, so on first run every card starts unchecked.
    mCardAllVoiceSetting.setInfo("全部声音", "包括按键声音、背景音乐在内的所有声音效果",
            CacheModule.getInstance().getBool(IS_ON_OFF_ALL_VOICE, false));
    mCardInputVoiceSetting.setInfo("按键声音", "点击按钮时发出的声音效果",
            CacheModule.getInstance().getBool(IS_ON_OFF_INPUT_VOICE, false));
    mCardBackgoundVoiceSetting.setInfo("背景音乐", "游戏外的背景声音效果",
            CacheModule.getInstance().getBool(IS_ON_OFF_BACKGROUND_VOICE, false));
  }

  @Override
  protected void afterActivityCreated(Bundle saveInstanceState) {

  }

  private void loadData() {

    mCardAllVoiceSetting.setOnClickListener(new OnMultiClickListener() {
      @Override
      public void onMultiClick(View v) {
        mCardAllVoiceSetting.setCheck();
        // isCheck() is read after the no-argument setCheck(), so the branch follows the state that
        // call leaves the card in.
        if (mCardAllVoiceSetting.isCheck()) {
          // All three keys are saved together so the stored values agree with the cards set just
          // below.
          CacheModule.getInstance().save(IS_ON_OFF_BACKGROUND_VOICE, true);
          CacheModule.getInstance().save(IS_ON_OFF_INPUT_VOICE, true);
          CacheModule.getInstance().save(IS_ON_OFF_ALL_VOICE, true);
          UfoTvApplication.INSTANCE.playAudio();
          mCardInputVoiceSetting.setCheck(true);        //同步开启按键音和背景音乐
          mCardBackgoundVoiceSetting.setCheck(true);
        } else {
          CacheModule.getInstance().save(IS_ON_OFF_BACKGROUND_VOICE, false);
          CacheModule.getInstance().save(IS_ON_OFF_INPUT_VOICE, false);
          CacheModule.getInstance().save(IS_ON_OFF_ALL_VOICE, false);
          UfoTvApplication.INSTANCE.stopAudio();
          mCardInputVoiceSetting.setCheck(false);        //同步关闭按键音和背景音乐
          mCardBackgoundVoiceSetting.setCheck(false);
        }
      }
    });
    mCardInputVoiceSetting.setOnClickListener(new OnMultiClickListener() {
      @Override
      public void onMultiClick(View v) {
        mCardInputVoiceSetting.setCheck();
        // Unlike the other two handlers, this one saves the key-sound state without calling
        // playAudio or stopAudio.
        CacheModule.getInstance().save(IS_ON_OFF_INPUT_VOICE, mCardInputVoiceSetting.isCheck());
        // Example: background on, input off; clicking input turns it on, both are now on, so all
        // sounds is checked and saved true; clicking input again turns all sounds off.
        if (mCardInputVoiceSetting.isCheck() && mCardBackgoundVoiceSetting.isCheck()) {     //按键打开时，判断背景音乐是否打开，若背景音乐是打开的，则全部声音按键也是打开的
          mCardAllVoiceSetting.setCheck(true);
          CacheModule.getInstance().save(IS_ON_OFF_ALL_VOICE, true);
        } else {
          mCardAllVoiceSetting.setCheck(false);
          CacheModule.getInstance().save(IS_ON_OFF_ALL_VOICE, false);
        }
      }
    });
    mCardBackgoundVoiceSetting.setOnClickListener(new OnMultiClickListener() {
      @Override
      public void onMultiClick(View v) {
        mCardBackgoundVoiceSetting.setCheck();
        CacheModule.getInstance().save(IS_ON_OFF_BACKGROUND_VOICE, mCardBackgoundVoiceSetting.isCheck());
        // Playback follows the background-music state directly; the key-sound card never affects
        // it.
        if (mCardBackgoundVoiceSetting.isCheck()) {
          UfoTvApplication.INSTANCE.playAudio();
        } else {
          UfoTvApplication.INSTANCE.stopAudio();
        }
        if (mCardInputVoiceSetting.isCheck() && mCardBackgoundVoiceSetting.isCheck()) {     //背景音乐打开时，判断按键是否打开，若按键打开，则全部声音按键也是打开的
          mCardAllVoiceSetting.setCheck(true);
          CacheModule.getInstance().save(IS_ON_OFF_ALL_VOICE, true);
        } else {
          mCardAllVoiceSetting.setCheck(false);
          CacheModule.getInstance().save(IS_ON_OFF_ALL_VOICE, false);
        }
      }
    });

  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, so coming back to this screen sends the event again.
    new TrackBuilder("mine_show", "2").eventArg("action", "1").track();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
