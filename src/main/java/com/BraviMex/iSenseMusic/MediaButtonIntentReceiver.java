package com.BraviMex.iSenseMusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;
import android.view.KeyEvent;

////////////////////////////////////////////////////////////////////////////////////////////////////////
//MediaButtonIntentReceiver
//Catches broadcasts for when the media button is pressed
//or when the audio becomes noisy and pauses the playback
public class MediaButtonIntentReceiver extends BroadcastReceiver{
    static long lastEventTime = 0;
    
    @Override
    public void onReceive(Context context, Intent intent){
        //If the player is not initialized, do nothing
        if(iSenseMusic.instance == null || iSenseMusic.player == null){
            return;
        }
        else if(this.isOrderedBroadcast() == true){
            //Keep the ordered broadcast from reaching other receivers
            abortBroadcast();
        }
        
        // From here on, instance and player are known to be non-null.
        String intentAction = intent.getAction();
        
        //Check for audio becoming noisy and pause playback
        if(AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intentAction)){
            iSenseMusic.instance.pausePlayback();
        }
        else if(Intent.ACTION_MEDIA_BUTTON.equals(intentAction)){
            // A media button intent without a key event does nothing.
            KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            
            if(event != null){
                int keyCode = event.getKeyCode();
                int keyAction = event.getAction();
                
                // Only the key release acts, so one press and release of a button runs one action.
                if(keyAction == KeyEvent.ACTION_UP){
                    switch(keyCode){
                    // HEADSETHOOK, PLAY and PLAY_PAUSE all reach startSeekService. A HEADSETHOOK
                    // release logs all three lines.
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                        Log.e("iSenseMusic", "MediaButtonIntentReceiver - HEADSETHOOK");
                        //Falls through
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        Log.e("iSenseMusic", "MediaButtonIntentReceiver - PLAY");
                        //Falls through
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        Log.e("iSenseMusic", "MediaButtonIntentReceiver - PAUSE");
                        PlaybackControls controls = new PlaybackControls();
                        controls.startSeekService(context);
                        break;
                        
                    // STOP and PAUSE both end in pausePlayback.
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                        Log.e("iSenseMusic", "MediaButtonIntentReceiver - STOP");
                        //Falls through
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        Log.e("iSenseMusic", "MediaButtonIntentReceiver - PLAY");
                        iSenseMusic.instance.pausePlayback();
                        break;
                        
                    // NEXT starts the repeat service and PREVIOUS starts the shuffle service.
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        Log.e("iSenseMusic", "MediaButtonIntentReceiver - NEXT");
                        PlaybackControls controls3 = new PlaybackControls();
                        controls3.startRepeatService(context);
                        break;
                        
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        Log.e("iSenseMusic", "MediaButtonIntentReceiver - PREVIOUS");
                        PlaybackControls controls2 = new PlaybackControls();
                        controls2.startShuffleService(context);
                        break;
                    }
                }
            }
        }
    }
}
