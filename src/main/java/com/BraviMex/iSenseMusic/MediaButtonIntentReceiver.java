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
        else if(isOrderedBroadcast()){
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
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            
            if(event != null){
                int keyCode = event.getKeyCode();
                int keyAction = event.getAction();
                
                // Only the key release acts, so one press and release of a button runs one action.
                if(keyAction == KeyEvent.ACTION_UP){
                    switch(keyCode){
                    // HEADSETHOOK, PLAY and PLAY_PAUSE all reach startPausePlayService. A HEADSETHOOK
                    // release logs all three lines.
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                        Log.e("iSenseMusic", "MediaButtonIntentReceiver - HEADSETHOOK");
                        //Falls through
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        Log.e("iSenseMusic", "MediaButtonIntentReceiver - PLAY");
                        //Falls through
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        Log.e("iSenseMusic", "MediaButtonIntentReceiver - PAUSE");
                        new PlaybackControls().startPausePlayService(context);
                        break;
                        
                    // STOP and PAUSE both end in pausePlayback.
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                        Log.e("iSenseMusic", "MediaButtonIntentReceiver - STOP");
                        //Falls through
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        Log.e("iSenseMusic", "MediaButtonIntentReceiver - PLAY");
                        iSenseMusic.instance.pausePlayback();
                        break;
                        
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        Log.e("iSenseMusic", "MediaButtonIntentReceiver - NEXT");
                        new PlaybackControls().startNextService(context);
                        break;
                        
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        Log.e("iSenseMusic", "MediaButtonIntentReceiver - PREVIOUS");
                        new PlaybackControls().startPreviousService(context);
                        break;
                    }
                }
            }
        }
    }
}
