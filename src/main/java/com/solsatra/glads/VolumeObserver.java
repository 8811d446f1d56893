/*
 * Watches every system setting for changes and calls AndroidAds.OnVolumeChanged when the music
 * stream volume differs from the last value seen. The observer registers itself in its
 * constructor, so callers must call unregister when they are done with it.
 */
package com.solsatra.glads;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

public class VolumeObserver extends ContentObserver
{
    /**
     * -1 is below any stream volume, so the first change notification always reports.
     */
    int lastVolume = -1;

    AndroidAds ads;

    public VolumeObserver(AndroidAds ads)
    {
        // Change callbacks are delivered on the main looper.
        super(new Handler(Utils.GetContext().getMainLooper( )));

        this.ads = ads;

        // With true, changes to any setting under the settings table fire onChange; the volume
        // comparison below drops the ones unrelated to volume.
        Utils.GetContext( ).getContentResolver( ).registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }
    
    int getVolume()
    {
        AudioManager audio = (AudioManager)Utils.GetContext().getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public boolean deliverSelfNotifications()
    {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange)
    {
        super.onChange(selfChange);

        int vol = getVolume();

        if (vol != lastVolume)
        {
            ads.OnVolumeChanged( );
            lastVolume = vol;
        }
    }
    
    public void unregister()
    {
		Utils.GetContext().getContentResolver( ).unregisterContentObserver(this);
    }
}
