/*
 * Runs both classes end to end and prints their output: device-info writes and reads through
 * DevInfoManagerImp, then one playback session whose monitor broadcasts are printed by a
 * registered receiver. The property must be set before getSoftDetectInst, and the receiver
 * registered before events are sent, since each broadcast reaches it when the main looper is
 * idled.
 */
package framework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DevInfoManagerImp;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayerSoftDetect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemProperties;

import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DevInfoService;
import standin.NativePlayer;

/**
 * The library's example: does the framework's part for both classes, with the stand-ins of
 * stubs/, and prints what comes back. Run it with the command in the README.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftDetectExample {
    @Test
    public void run() {
        Application context = RuntimeEnvironment.getApplication();

        DevInfoManagerImp devInfo = new DevInfoManagerImp(context, new DevInfoService());
        // Each update prints the service's result code, 0 when DevInfoService stores the value.
        System.out.println("update STBID: " + devInfo.update("STBID", "00100399000", DevInfoManagerImp.Default_Attribute));
        System.out.println("update UserID: " + devInfo.update("UserID", "user01", DevInfoManagerImp.Default_Attribute));
        System.out.println("getValue STBID: " + devInfo.getValue("STBID"));
        System.out.println("getValue UserID: " + devInfo.getValue("UserID"));
        // Quoted so that the empty string an unwritten name reads as is visible in the output.
        System.out.println("getValue NeverWritten: \"" + devInfo.getValue("NeverWritten") + "\"");

        SystemProperties.set("persist.sys.softdetect.name", "mobile");
        NativePlayer player = new NativePlayer();
        player.mediaUrl = "http://127.0.0.1/live/channel1.m3u8?livemode=1";
        player.connectId = 7;
        player.demuxerName = "hls,applehttp";
        player.serverIp = "127.0.0.1";
        player.serverPort = 8080;
        player.fileInfo = new int[] {4000000, 2};
        player.videoInfo = new int[] {36, 50, 3840, 2160, 8000000};
        player.audioTrackId = 1;
        player.audioTrackFormats = new int[] {2};
        player.hlsSegmentUrl = "http://127.0.0.1/live/channel1_4000k.ts";
        player.hlsSegmentBandwidth = 4000000;
        player.position = 15000;
        player.duration = 3600000;
        MediaPlayerSoftDetect detector = MediaPlayerSoftDetect.getSoftDetectInst(player, context);

        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                Bundle extras = intent.getExtras();
                StringBuilder line = new StringBuilder(intent.getStringExtra("TYPE")).append(':');
                // TreeSet sorts the extra keys, so each line lists extras in a fixed order
                // whatever the bundle's order.
                for (String key : new TreeSet<String>(extras.keySet())) {
                    line.append(' ').append(key).append('=').append(extras.get(key));
                }
                System.out.println(line);
            }
        }, new IntentFilter("MEDIA_PLAY_MONITOR_MESSAGE"));

        // Events go in playback order, as the detector drops out-of-order ones such as a resume
        // with no pause.
        int[] session = {
            MediaPlayerSoftDetect.MESSAGE_PLAY_PREPARE,
            MediaPlayerSoftDetect.MESSAGE_PLAY_PREPARE_COMPLETED,
            MediaPlayerSoftDetect.MESSAGE_PLAY_START_UP,
            MediaPlayerSoftDetect.MESSAGE_PLAY_START,
            MediaPlayerSoftDetect.MESSAGE_PLAY_PAUSE,
            MediaPlayerSoftDetect.MESSAGE_PLAY_RESUME,
            MediaPlayerSoftDetect.MESSAGE_PLAY_STOP,
        };
        for (int what : session) {
            detector.sendSoftDetectMsg(what, 0, null);
            // Robolectric queues broadcast delivery on the main looper, so idling after each event
            // prints its line before the next is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
