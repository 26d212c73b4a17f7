package standin;

import android.media.MediaPlayer;
import android.os.Parcel;

/**
 * Stand-in for the native player (a device) behind MediaPlayer, which can't be had here. It
 * answers the invoke commands that MediaPlayerSoftDetect sends from the values its caller sets,
 * in the reply layouts that MediaPlayerSoftDetect reads. A command whose values were not set
 * answers a non-zero result code; the media URL and connect ID have none and answer the value.
 */
public class NativePlayer extends MediaPlayer {
    public String mediaUrl;
    public int connectId;
    public String demuxerName;
    public String serverIp;
    public int serverPort;
    /** Buffer size and buffered duration in ms. */
    public int[] bufferStatus;
    /** Bitrate and source type (2: live). */
    public int[] fileInfo;
    /** Format, frame rate, width, height and video rate. */
    public int[] videoInfo;
    public Integer audioTrackId;
    /** Format of each audio track, in track order. */
    public int[] audioTrackFormats;
    public String hlsSegmentUrl;
    public int hlsSegmentBandwidth;
    public int position;
    public int duration;

    /**
     * Real MediaPlayer.invoke hands the request to the native player and throws RuntimeException
     * on a failing status; this stub reads the command itself, answers from its fields, writes the
     * result code into the reply and never throws.
     */
    @Override
    public void invoke(Parcel request, Parcel reply) {
        request.setDataPosition(0);
        request.enforceInterface("android.media.IMediaPlayer");
        int cmd = request.readInt();
        switch (cmd) {
            case 5500:
                reply.writeString(mediaUrl);
                break;
            case 5501:
                reply.writeInt(connectId);
                break;
            case 5502:
                if (answer(reply, demuxerName != null)) {
                    reply.writeString(demuxerName);
                }
                break;
            case 5550:
                if (answer(reply, serverIp != null)) {
                    reply.writeString(serverIp);
                    reply.writeInt(serverPort);
                }
                break;
            case 5310:
                if (answer(reply, bufferStatus != null)) {
                    reply.writeInt(bufferStatus[0]);
                    reply.writeInt(bufferStatus[1]);
                }
                break;
            case 5028:
                if (answer(reply, fileInfo != null)) {
                    reply.writeInt(0);
                    reply.writeInt(0);
                    reply.writeInt(fileInfo[0]);
                    reply.writeLong(0);
                    reply.writeInt(fileInfo[1]);
                }
                break;
            case 5033:
                if (answer(reply, videoInfo != null)) {
                    reply.writeInt(videoInfo[0]);
                    reply.writeInt(videoInfo[1]);
                    reply.writeInt(0);
                    reply.writeInt(videoInfo[2]);
                    reply.writeInt(videoInfo[3]);
                    reply.writeInt(videoInfo[4]);
                }
                break;
            case 5013:
                if (answer(reply, audioTrackId != null)) {
                    reply.writeInt(audioTrackId);
                }
                break;
            case 5032:
                if (answer(reply, audioTrackFormats != null)) {
                    reply.writeInt(audioTrackFormats.length);
                    for (int i = 0; i < audioTrackFormats.length; i++) {
                        reply.writeString("track" + (i + 1));
                        reply.writeInt(audioTrackFormats[i]);
                        reply.writeInt(0);
                        reply.writeInt(0);
                    }
                }
                break;
            case 5303:
                if (answer(reply, hlsSegmentUrl != null)) {
                    reply.writeInt(0);
                    reply.writeInt(0);
                    reply.writeInt(hlsSegmentBandwidth);
                    reply.writeInt(0);
                    reply.writeString(hlsSegmentUrl);
                }
                break;
            default:
                answer(reply, false);
                break;
        }
        reply.setDataPosition(0);
    }

    /** Writes the result code: 0 when the command's values were set. */
    private static boolean answer(Parcel reply, boolean set) {
        reply.writeInt(set ? 0 : -1);
        return set;
    }

    /**
     * Returns the set field rather than the playing position the real MediaPlayer asks the native
     * player for; getDuration below does the same.
     */
    @Override
    public int getCurrentPosition() {
        return position;
    }

    @Override
    public int getDuration() {
        return duration;
    }
}
