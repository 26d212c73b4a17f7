/*
 * Drives MediaPlayerSoftDetect with one configured NativePlayer and checks the broadcast it sends
 * for each playback event. Each event goes through send, which gives the newest broadcast or null
 * when nothing was sent, so a null result means the event was dropped as a repeat, out of order or
 * unknown. Expected extras are traced from the player values fixed in setUp, and several tests
 * show that PLAY_STOP followed by PLAY_PREPARE clears open buffering or unload state.
 */
package framework;

import static android.media.MediaPlayerSoftDetect.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayerSoftDetect;
import android.os.SystemProperties;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.NativePlayer;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerSoftDetectTest {
    private static final String HLS_URL = "http://192.0.2.1/live.m3u8?livemode=2";

    private final Application context = RuntimeEnvironment.getApplication();
    private NativePlayer player;
    private MediaPlayerSoftDetect detector;

    @Before
    public void setUp() {
        // Set before getSoftDetectInst, because the property picks the monitoring profile and an
        // empty value gives no detector at all.
        SystemProperties.set("persist.sys.softdetect.name", "mobile");
        player = new NativePlayer();
        player.mediaUrl = HLS_URL;
        player.connectId = 42;
        player.demuxerName = "hls,applehttp";
        player.serverIp = "192.0.2.1";
        player.serverPort = 8080;
        // Buffered bytes and milliseconds; the report turns 12500 ms into SECONDS 12, dropping the
        // fraction.
        player.bufferStatus = new int[] {2048, 12500};
        player.fileInfo = new int[] {4000000, 2};
        player.videoInfo = new int[] {4, 25, 1920, 1080, 3500000};
        // Track ID 2 selects the codec expected as AAC; audioCodecChange shows ID 1 giving MP3
        // with these same formats.
        player.audioTrackId = 2;
        player.audioTrackFormats = new int[] {1, 2};
        player.hlsSegmentUrl = "http://192.0.2.1/seg_2000.ts";
        player.hlsSegmentBandwidth = 2000000;
        // 30000 ms reports PLAY_TIME 30 at PLAY_START; the duration of 60000 caps PLAY_TIME at
        // stop.
        player.position = 30000;
        player.duration = 60000;
        detector = MediaPlayerSoftDetect.getSoftDetectInst(player, context);
    }

    /** Sends one event and gives the broadcast it made, or null when none was sent. */
    private Intent send(int what, long extra) {
        // The broadcast list grows only when the detector sends, so comparing sizes before and
        // after tells a sent event from a dropped one.
        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        int before = sent.size();
        detector.sendSoftDetectMsg(what, extra, null);
        sent = shadowOf(context).getBroadcastIntents();
        return sent.size() > before ? sent.get(sent.size() - 1) : null;
    }

    private Intent sendTyped(int what, long extra, String type) {
        Intent intent = send(what, extra);
        assertEquals("MEDIA_PLAY_MONITOR_MESSAGE", intent.getAction());
        assertEquals(type, intent.getStringExtra("TYPE"));
        return intent;
    }

    @Test
    public void monitoringFollowsTheProperty() {
        // The mobile profile reports buffer status every 10000 ms; telecom.gz uses 1000 ms.
        assertEquals(10000, detector.getBufferPlayerbleCycle());
        SystemProperties.set("persist.sys.softdetect.name", "telecom.gz");
        assertEquals(1000, MediaPlayerSoftDetect.getSoftDetectInst(player, context).getBufferPlayerbleCycle());
        SystemProperties.set("persist.sys.softdetect.name", "");
        assertNull(MediaPlayerSoftDetect.getSoftDetectInst(player, context));
    }

    @Test
    public void hiplayerOffOrMissingOwnerGivesNull() {
        assertNull(MediaPlayerSoftDetect.getSoftDetectInst(null, context));
        assertNull(MediaPlayerSoftDetect.getSoftDetectInst(player, null));
        // With hiplayer unset, setUp still gets a detector; setting it to false gives null.
        SystemProperties.set("service.media.hiplayer", "false");
        assertNull(MediaPlayerSoftDetect.getSoftDetectInst(player, context));
    }

    @Test
    public void sessionStart() {
        Intent prepare = sendTyped(MESSAGE_PLAY_PREPARE, 0, "PLAY_PREPARE");
        assertEquals(42, prepare.getIntExtra("ID", 0));
        assertEquals(HLS_URL, prepare.getStringExtra("URL"));
        sendTyped(MESSAGE_PLAY_PREPARE_COMPLETED, 0, "PREPARE_COMPLETED");
        sendTyped(MESSAGE_PLAY_START_UP, 0, "PLAY_STARTUP");
        // PLAY_STARTUP is sent once; a second start-up event in the same session is dropped.
        assertNull(send(MESSAGE_PLAY_START_UP, 0));

        Intent start = sendTyped(MESSAGE_PLAY_START, 0, "PLAY_START");
        assertEquals(30, start.getIntExtra("PLAY_TIME", -1));
        assertEquals("192.0.2.1", start.getStringExtra("ServerIP"));
        assertEquals(8080, start.getIntExtra("ServerPort", 0));
        // Expected for this setup: an hls demuxer, livemode=2 in the URL and source type 2.
        assertEquals("HLS Shift", start.getStringExtra("PROGRAM_TYPE"));
        assertEquals(1920, start.getIntExtra("WIDTH", 0));
        assertEquals("H264", start.getStringExtra("VIDEO_CODEC"));
        assertEquals(4000000, start.getIntExtra("BITRATE", 0));
        assertEquals("AAC", start.getStringExtra("AUDIO_CODEC"));
    }

    @Test
    public void seek() {
        send(MESSAGE_PLAY_PREPARE, 0);
        // The seek target arrives as the extra in ms, so 90000 gives PLAY_TIME 90; a second start
        // while already seeking is dropped.
        assertEquals(90, sendTyped(MESSAGE_SEEK_START, 90000, "SEEK_START").getIntExtra("PLAY_TIME", -1));
        assertNull(send(MESSAGE_SEEK_START, 95000));
        sendTyped(MESSAGE_SEEK_END, 0, "SEEK_END");
        assertNull(send(MESSAGE_SEEK_END, 0));
    }

    @Test
    public void pauseAndResume() {
        send(MESSAGE_PLAY_PREPARE, 0);
        // Resume without an open pause is dropped, both before the first pause and after a resume.
        assertNull(send(MESSAGE_PLAY_RESUME, 0));
        sendTyped(MESSAGE_PLAY_PAUSE, 0, "PAUSE_MESSAGE");
        sendTyped(MESSAGE_PLAY_RESUME, 0, "RESUME_MESSAGE");
        assertNull(send(MESSAGE_PLAY_RESUME, 0));
    }

    @Test
    public void buffering() {
        // Buffering is ignored before PLAY_PREPARE, and BUFFER_END needs an open BUFFER_START.
        assertNull(send(MESSAGE_BUFFER_START, 0));
        long prepared = send(MESSAGE_PLAY_PREPARE, 0).getLongExtra("START_TIME", 0);
        assertNull(send(MESSAGE_BUFFER_END, 0));
        sendTyped(MESSAGE_BUFFER_START, 0, "BUFFER_START");
        assertNull(send(MESSAGE_BUFFER_START, 0));
        sendTyped(MESSAGE_BUFFER_END, 0, "BUFFER_END");

        Intent report = sendTyped(MESSAGE_BUFFER_LENGTH, 0, "PLAYABE_REPORT");
        assertEquals(2048, report.getLongExtra("BYTES", -1));
        assertEquals(12, report.getLongExtra("SECONDS", -1));
        // Each report advances TIME by the 10000 ms cycle from the prepare START_TIME: first
        // prepared+10000, then prepared+20000.
        assertEquals(prepared + 10000, report.getLongExtra("TIME", 0));
        assertEquals(prepared + 20000, send(MESSAGE_BUFFER_LENGTH, 0).getLongExtra("TIME", 0));

        sendTyped(MESSAGE_BUFFER_START, 0, "BUFFER_START");
        // Stop and a new prepare drop the open buffering, so BUFFER_END is ignored and
        // BUFFER_START is sent again.
        send(MESSAGE_PLAY_STOP, 0);
        send(MESSAGE_PLAY_PREPARE, 0);
        assertNull(send(MESSAGE_BUFFER_END, 0));
        sendTyped(MESSAGE_BUFFER_START, 0, "BUFFER_START");
    }

    @Test
    public void bitrateSwitch() {
        send(MESSAGE_PLAY_PREPARE, 0);
        Intent change = sendTyped(MESSAGE_BITRATE_CHANGE, 0, "BITRATE_CHANGE");
        // OLDID carries connectId 42, and the target bitrate and URL come from the player's HLS
        // segment answer.
        assertEquals(42, change.getIntExtra("OLDID", 0));
        assertEquals(2000000, change.getIntExtra("TO_BITRATE", 0));
        assertEquals("http://192.0.2.1/seg_2000.ts", change.getStringExtra("TO_URL"));
        sendTyped(MESSAGE_UNLOAD_START, 0, "UNLOAD_START");
        assertNull(send(MESSAGE_UNLOAD_START, 0));
        sendTyped(MESSAGE_UNLOAD_END, 0, "UNLOAD_END");
        assertNull(send(MESSAGE_UNLOAD_END, 0));

        sendTyped(MESSAGE_UNLOAD_START, 0, "UNLOAD_START");
        send(MESSAGE_PLAY_STOP, 0);
        send(MESSAGE_PLAY_PREPARE, 0);
        assertNull(send(MESSAGE_UNLOAD_END, 0));
        sendTyped(MESSAGE_UNLOAD_START, 0, "UNLOAD_START");
    }

    @Test
    public void blurredScreen() {
        // BLURREDSCREEN_END with no start is dropped even with a ratio; once started, the extra 35
        // becomes RATIO.
        assertNull(send(MESSAGE_BLURREDSCREEN_END, 35));
        sendTyped(MESSAGE_BLURREDSCREEN_START, 0, "BLURREDSCREEN_START");
        assertNull(send(MESSAGE_BLURREDSCREEN_START, 0));
        assertEquals(35, sendTyped(MESSAGE_BLURREDSCREEN_END, 35, "BLURREDSCREEN_END").getIntExtra("RATIO", -1));
    }

    @Test
    public void playError() {
        // The three extended info codes map to PLAY_ERRCODE values; a code not mapped, such as
        // 1002, passes through as ERROR_CODE unchanged.
        assertEquals(PLAY_ERRCODE_AUD_FAIL, sendTyped(MESSAGE_PLAY_ERR, MEDIA_INFO_EXTEND_AUDIO_FAIL, "ERROR_MESSAGE").getLongExtra("ERROR_CODE", 0));
        assertEquals(PLAY_ERRCODE_VID_FAIL, send(MESSAGE_PLAY_ERR, MEDIA_INFO_EXTEND_VIDEO_FAIL).getLongExtra("ERROR_CODE", 0));
        assertEquals(PLAY_ERRCODE_UNSUPPORT, send(MESSAGE_PLAY_ERR, MEDIA_INFO_EXTEND_NOT_SUPPORT).getLongExtra("ERROR_CODE", 0));
        assertEquals(1002, send(MESSAGE_PLAY_ERR, 1002).getLongExtra("ERROR_CODE", 0));
    }

    @Test
    public void audioCodecChange() {
        assertEquals("AAC", sendTyped(MESSAGE_AUD_CODEC_CHANGE, 0, "AUDIO_CODEC").getStringExtra("audio_codec"));
        // The same codec twice is dropped; a changed track ID gives a new AUDIO_CODEC broadcast.
        assertNull(send(MESSAGE_AUD_CODEC_CHANGE, 0));
        player.audioTrackId = 1;
        assertEquals("MP3", send(MESSAGE_AUD_CODEC_CHANGE, 0).getStringExtra("audio_codec"));
    }

    @Test
    public void stop() {
        send(MESSAGE_PLAY_PREPARE, 0);
        send(MESSAGE_PLAY_START, 0);
        player.position = 90000;
        // Position 90000 is past duration 60000 and PLAY_TIME reports 60, so the reported time is
        // capped at the duration.
        assertEquals(60, sendTyped(MESSAGE_PLAY_STOP, 0, "PLAY_QUIT").getIntExtra("PLAY_TIME", -1));
        assertNull(send(MESSAGE_PLAY_STOP, 0));
    }

    @Test
    public void failedOrUnknownAnswersLeaveValuesOut() {
        player.fileInfo = null;
        player.videoInfo[0] = 99;
        send(MESSAGE_PLAY_PREPARE, 0);
        Intent start = send(MESSAGE_PLAY_START, 0);
        // With fileInfo null its command answers -1, so PROGRAM_TYPE is left out; an unknown video
        // format gives an empty VIDEO_CODEC.
        assertFalse(start.hasExtra("PROGRAM_TYPE"));
        assertEquals("", start.getStringExtra("VIDEO_CODEC"));
        // An unknown event number sends nothing.
        assertNull(send(9999, 0));
    }
}
