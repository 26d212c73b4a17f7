/*
 * Turns MediaPlayer playback events into broadcast Intents with the action
 * MEDIA_PLAY_MONITOR_MESSAGE, sent through the player's Context. The static factory reads two
 * system properties and returns an instance only when monitoring is enabled; that choice also
 * fixes the periodic report cycle. Callers pass event codes to sendSoftDetectMsg, which hands each
 * code to a pack method that fills the Intent with string-keyed extras and returns whether to send
 * it. The pack methods share boolean flags (started, paused, seeking, buffering, unloading,
 * blurred screen, quit) that drop unmatched or repeated start/end events. They also share cached
 * media details, refreshed through Parcel invoke queries on the player. PLAY_PREPARE is meant to
 * come first: it fetches the connect id and URL that every later event carries, and PLAY_STOP
 * clears the session flags.
 */
package android.media;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemProperties;
import android.util.Log;

import java.text.SimpleDateFormat;

/**
 * Binds one instance to one MediaPlayer and Context for its whole life, since mPlayer and
 * mPlayerCtx are assigned only in the constructor; all other fields are per-session state that the
 * pack methods read and overwrite.
 */
public class MediaPlayerSoftDetect
{
    /**
     * The TYPE extra holds one of the event-name strings in this group; the remaining constants
     * are keys under which each event stores its fields in the Intent.
     */
    private static final String MEDIA_INFO_EXTEND_STRING_MESSAGE_TYPE = "TYPE";
    private static final String MEDIA_INFO_EXTEND_STRING_PLAY_PREPARE = "PLAY_PREPARE";
    private static final String MEDIA_INFO_EXTEND_STRING_PREPARE_COMPLETED = "PREPARE_COMPLETED";
    private static final String MEDIA_INFO_EXTEND_STRING_PLAY_START_UP = "PLAY_STARTUP";
    private static final String MEDIA_INFO_EXTEND_STRING_PLAY_START = "PLAY_START";
    private static final String MEDIA_INFO_EXTEND_STRING_SEEK_START = "SEEK_START";
    private static final String MEDIA_INFO_EXTEND_STRING_SEEK_END = "SEEK_END";
    private static final String MEDIA_INFO_EXTEND_STRING_PAUSE_MESSAGE = "PAUSE_MESSAGE";
    private static final String MEDIA_INFO_EXTEND_STRING_RESUME_MESSAGE = "RESUME_MESSAGE";
    private static final String MEDIA_INFO_EXTEND_STRING_BUFFER_START = "BUFFER_START";
    private static final String MEDIA_INFO_EXTEND_STRING_BUFFER_END = "BUFFER_END";
    private static final String MEDIA_INFO_EXTEND_STRING_NETWORK_ADJUST_BITRATE = "BITRATE_CHANGE";
    private static final String MEDIA_INFO_EXTEND_STRING_PLAYABE_REPORT = "PLAYABE_REPORT";
    private static final String MEDIA_INFO_EXTEND_STRING_PLAY_QUIT = "PLAY_QUIT";
    private static final String MEDIA_INFO_EXTEND_STRING_ID = "ID";
    private static final String MEDIA_INFO_EXTEND_STRING_URL = "URL";
    private static final String MEDIA_INFO_EXTEND_STRING_START_TIME = "START_TIME";
    private static final String MEDIA_INFO_EXTEND_STRING_BITRATE = "BITRATE";
    private static final String MEDIA_INFO_EXTEND_STRING_WIDTH = "WIDTH";
    private static final String MEDIA_INFO_EXTEND_STRING_HEIGHT = "HEIGHT";
    private static final String MEDIA_INFO_EXTEND_STRING_VIDEO_CODEC = "VIDEO_CODEC";
    private static final String MEDIA_INFO_EXTEND_STRING_AUDIO_CODEC = "AUDIO_CODEC";
    private static final String MEDIA_INFO_EXTEND_STRING_PLAY_TIME = "PLAY_TIME";
    private static final String MEDIA_INFO_EXTEND_STRING_END_TIME = "END_TIME";
    private static final String MEDIA_INFO_EXTEND_STRING_TIME = "TIME";
    /**
     * Under this key goes mBufferDurationS, which getBufferStat fills in whole seconds.
     */
    private static final String MEDIA_INFO_EXTEND_STRING_BUFFER_LENGTH = "SECONDS";
    /**
     * Under this key goes mBufferSizeKB, exactly as getBufferStat read it from the buffer-status
     * reply.
     */
    private static final String MEDIA_INFO_EXTEND_STRING_BUFFER_SIZE = "BYTES";
    private static final String MEDIA_INFO_EXTEND_STRING_SERVER_IP = "ServerIP";
    private static final String MEDIA_INFO_EXTEND_STRING_SERVER_PORT = "ServerPort";
    private static final String MEDIA_INFO_EXTEND_STRING_OLDID = "OLDID";
    private static final String MEDIA_INFO_EXTEND_STRING_TO_BITRATE = "TO_BITRATE";
    private static final String MEDIA_INFO_EXTEND_STRING_TO_URL = "TO_URL";
    /**
     * A lowercase key used only by the audio codec change event, for the new codec name.
     */
    private static final String MEDIA_INFO_EXTEND_STRING_TO_AUDIO_CODEC = "audio_codec";
    private static final String MEDIA_INFO_EXTEND_PROGRAM_TYPE = "PROGRAM_TYPE";
    private static final String MEDIA_INFO_EXTEND_STRING_MEDIA_WIDTH = "MediaWidthResolution";
    private static final String MEDIA_INFO_EXTEND_STRING_MEDIA_HEIGHT = "MediaHeightResolution";
    private static final String MEDIA_INFO_EXTEND_STRING_FRAME_RATE = "FRAMERATE";
    private static final String MEDIA_INFO_EXTEND_STRING_ENCODE_TYPE = "EncodeType";
    private static final String MEDIA_INFO_EXTEND_STRING_UNLOAD_START = "UNLOAD_START";
    private static final String MEDIA_INFO_EXTEND_STRING_UNLOAD_END = "UNLOAD_END";
    private static final String MEDIA_INFO_EXTEND_STRING_BLURREDSCREEN_START = "BLURREDSCREEN_START";
    private static final String MEDIA_INFO_EXTEND_STRING_BLURREDSCREEN_END = "BLURREDSCREEN_END";
    private static final String MEDIA_INFO_EXTEND_STRING_BLURREDSCREEN_RATIO = "RATIO";
    /**
     * The TYPE value of error events; the mapped code itself goes under ERROR_CODE.
     */
    private static final String MEDIA_INFO_EXTEND_STRING_PLAY_ERR = "ERROR_MESSAGE";
    private static final String MEDIA_INFO_EXTEND_STRING_ERROR_CODE = "ERROR_CODE";
    /**
     * Subtracted from the wall clock in packMsgBlurredScreenEnd before that time is cut to whole
     * seconds, so the reported end lies one second before the event arrived.
     */
    private static final int mBlurrendScreenRecoverWin = 1000; //ms
    
    //-----MSG TYPE
    public static final int MESSAGE_PLAY_PREPARE = 3001;
    /**
     * Event codes that sendSoftDetectMsg accepts as its what argument. MESSAGE_FF_START,
     * MESSAGE_FF_END and MESSAGE_VIDEO_IMPAIRMENT have no case in its switch, so they reach the
     * default branch and nothing is broadcast for them.
     */
    public static final int MESSAGE_PLAY_START = 3002;
    public static final int MESSAGE_SEEK_START = 3003;
    public static final int MESSAGE_SEEK_END = 3004;
    public static final int MESSAGE_PLAY_PAUSE = 3005;
    public static final int MESSAGE_PLAY_RESUME = 3006;
    public static final int MESSAGE_BUFFER_START = 3007;
    public static final int MESSAGE_BUFFER_END = 3008;
    public static final int MESSAGE_BUFFER_LENGTH = 3009;
    public static final int MESSAGE_PLAY_STOP = 3010;
    public static final int MESSAGE_BLURREDSCREEN_START = 3011;
    public static final int MESSAGE_BLURREDSCREEN_END = 3012;
    public static final int MESSAGE_BITRATE_CHANGE = 3013;
    public static final int MESSAGE_UNLOAD_START = 3014;
    public static final int MESSAGE_UNLOAD_END = 3015;
    public static final int MESSAGE_PLAY_ERR = 3016;
    public static final int MESSAGE_AUD_CODEC_CHANGE = 3017;
    public static final int MESSAGE_FF_START = 3018;           // 快进
    public static final int MESSAGE_FF_END = 3019;             // 快出
    public static final int MESSAGE_VIDEO_IMPAIRMENT = 3020;   // 流媒体画质监测
    public static final int MESSAGE_PLAY_PREPARE_COMPLETED = 3021;
    public static final int MESSAGE_PLAY_START_UP = 3022;
    
    /**
     * Codes that packMsgPlayErr puts under ERROR_CODE in place of the matching MEDIA_INFO_EXTEND_*
     * failure code in extra.
     */
    public static final int PLAY_ERRCODE_UNSUPPORT  = 20003;
    public static final int PLAY_ERRCODE_AUD_FAIL   = 30001;
    public static final int PLAY_ERRCODE_VID_FAIL   = 30002;

    //-----INVOKE TYPE
    private static final int INVOKE_ID_CMD_GET_MEDIA_URL = 5500;
    /**
     * Each command id is written right after the interface token in an invoke request. Most
     * replies start with an int status, where 0 means the fields that follow are valid. The
     * connect-id and media-URL replies are read directly, with no status check.
     */
    private static final int INVOKE_ID_CMD_GET_CONNECT_ID = 5501;
    private static final int INVOKE_ID_CMD_GET_DEMUXER_NAME = 5502;
    private static final int INVOKE_ID_CMD_GET_URL_INFO = 5550;
    private static final int INVOKE_ID_CMD_GET_BUFFER_STATUS = 5310;
    private static final int INVOKE_ID_CMD_GET_FILE_INFO = 5028;
    private static final int INVOKE_ID_CMD_GET_VIDEO_INFO = 5033;
    private static final int INVOKE_ID_CMD_GET_AUDIO_INFO = 5032;
    private static final int INVOKE_ID_CMD_GET_AUDIO_ID = 5013;
    private static final int INVOKE_ID_CMD_GET_HLS_SEGMENT_INFO = 5303;
    
    /* 下面是发送给Soft Detect用的常量*/
    public static final int MEDIA_GET_BUFFER_LENGTH = 300;                      //缓冲时长，单位秒
    /**
     * The AUDIO_FAIL, VIDEO_FAIL and NOT_SUPPORT values here are compared with extra in
     * packMsgPlayErr to pick an ERROR_CODE.
     */
    public static final int MEDIA_INFO_EXTEND_AUDIO_FAIL = 1000;               // 起播音频解码失败，不能正常播放该文件
    public static final int MEDIA_INFO_EXTEND_VIDEO_FAIL = 1001;               // 起播视频解码失败，不能正常播放该文件
    public static final int MEDIA_INFO_EXTEND_NOT_SUPPORT = 1004;              // 文件格式不支持，不能正常播放该文件
    public static final int MEDIA_INFO_FIRST_FRAME_AFTER_SEEK=1014;            // SEEK或者loop命令之后第一帧显示
    public static final int MEDIA_INFO_EXTEND_NETWORK_ADJUST_BITRATE = 5002;   //切码率
    public static final int MEDIA_INFO_EXTEND_UNLOAD_START = 5003;             //切码率时卸载视频开始时间
    public static final int MEDIA_INFO_EXTEND_UNLOAD_END = 5004;               //切码率时卸载视频结束时间
    public static final int MEDIA_INFO_EXTEND_BLURREDSCREEN_START = 5005;      //SEEK之后出现花屏 开始时间
    public static final int MEDIA_INFO_EXTEND_BLURREDSCREEN_END = 5006;        //SEEK之后出现花屏 结束时间
    public static final int MEDIA_INFO_EXTEND_SOFTDETECT_BUFFER_START = 5007;  //渲染之前起卡
    
    /**
     * Used only for sendBroadcast. sendSoftDetectMsg does not null-check it, but it depends on
     * getSoftDetectInst, which never constructs an instance with a null ctx.
     */
    private Context mPlayerCtx;
    /**
     * The target of every invoke, getCurrentPosition and getDuration call. The factory refuses a
     * null owner, yet the connect-id, URL-info and media-URL queries still check for null.
     */
    private MediaPlayer mPlayer;
    /**
     * A step in milliseconds, added to mPlayabeReportTime on each BUFFER_LENGTH event. The factory
     * sets it to 10000 or 1000.
     */
    private long mPlayableReportCycle;
    
    /**
     * getConnectID fills mConnectId from this instance's player. If the invoke throws, the
     * previous value is kept.
     */
    private int mConnectId = 0;
    /**
     * Filled by getMediaURL at prepare time. A null reply becomes a single space so that the
     * indexOf calls in getFileInfo do not fail; it also goes into resume extras.
     */
    private String mstrMediaUrl = "";
    /**
     * Frame rate, width and height come from getVideoInfo, which runs only inside
     * appendVideoAudioInfo. PLAY_PREPARE therefore sends the values from the previous start or
     * resume, or 0 on a fresh instance.
     */
    private int mFrameRate = 0;
    private int mMediaWidth = 0;
    private int mMediaHeight = 0;
    /**
     * Reset to an empty string at the start of each getVideoInfo call, and left empty when the
     * format index falls outside mastrVideoFormatToString.
     */
    private String mstrVidEncodeType = "";
    /**
     * Reset to an empty string at the start of each getAudioInfo call. packMsgAudCodecChange keeps
     * the earlier value so it can compare it with the new one.
     */
    private String mstrAudEncodeType = "";
    /**
     * getFileInfo sets this to null before it classifies the stream. When no branch assigns a
     * name, appendVideoAudioInfo leaves PROGRAM_TYPE out of the Intent.
     */
    private String mstrProgramType = "Unknow";
    /**
     * The duration in milliseconds, read at PLAY_START and used to clamp the quit position; it is
     * zeroed once a quit is reported.
     */
    private int mDuration = 0;
    /**
     * Written by both getFileInfo and getHlsSegmentInfo, so whichever ran last wins.
     * appendVideoAudioInfo falls back to mVideoRate when this is 0.
     */
    private int mBitRate = 0;
    private int mVideoRate = 0;
    /**
     * getUrlInfo fills the server port and IP. A nonzero status sets them to 0 and a single space.
     */
    private int mServerPort = 0;
    private String mstrServerIP = "";
    
    /**
     * The buffered duration in whole seconds, cut down from milliseconds; for example 4500 ms
     * gives 4.
     */
    private long    mBufferDurationS = 0;
    /**
     * Set to the wall clock on PLAY_PREPARE, then moved forward by mPlayableReportCycle on each
     * BUFFER_LENGTH event. It is sent as TIME, so report times form an even grid instead of
     * following the real call times.
     */
    private long    mPlayabeReportTime = 0;
    private long    mBufferSizeKB = 0;
    /**
     * Cleared at PLAY_START and set once a quit is sent. A second PLAY_STOP with no start in
     * between therefore sends nothing.
     */
    private boolean mbQuitFlag = false;
    /**
     * Set by every pause and cleared by the first resume. Only that first resume is broadcast, and
     * stop reads this flag when it decides whether to query the position.
     */
    private boolean mbPause = false;
    /**
     * Despite its name, this becomes true at PLAY_PREPARE, not at PLAY_START, and false only when
     * a quit is reported. Buffer, unload and playable reports need it to be true.
     */
    private boolean mbStart = false;            //防止初始cache上报
    private boolean mbSeekFlag = false;         //防止seek时cache上报
    private boolean mbBufferFlag = false;       //只有非播放状态下才发送，正常播放状态下调用速率高显示不好看
    private boolean mbUnloadFlag = false;       //防止重复下发卸载开始时间
    private boolean mbBlurredscreenStartFlag = false; //防止重复下发花屏开始时间
    /**
     * Armed at prepare and after every stop; disarmed by the first START_UP event it lets through.
     */
    private boolean mbNeedSendStartUp = false;   //首次起播开始时间标志 
    
    private static final String TAG = "MediaPlayerSoftDectecMsg";
    /**
     * The interface token written at the head of every invoke request in this class.
     */
    private static final String IMEDIA_PLAYER = "android.media.IMediaPlayer";
    /**
     * Both property names are read only in getSoftDetectInst.
     */
    private static final String mstrSoftDetectProbName = "persist.sys.softdetect.name";
    private static final String mstrHiPlayerFlagProbName = "service.media.hiplayer";
    /* 实际使用中替换成你的功能标志 */
    private static final String mstrSoftDetectProbNameForMobile = "mobile";
    /**
     * Values of the softdetect property that turn monitoring on: the mobile value selects a 10000
     * ms cycle and the telecom value a 1000 ms cycle.
     */
    private static final String mstrSoftDetectProbNameForGZTelecom = "telecom.gz";
    

    // 打印用字符串
    String[] mastrVideoFormatToString = {
        "MPEG-2",               /**< MPEG-2   */
        "MPEG-4",               /**< MPEG-4   */
        "AVS",                  /**< AVS      */
        "H263",                 /**< H263     */
        "H264",                 /**< H264     */
        "REAL8",                /**< REAL8    */
        "REAL9",                /**< REAL9    */
        "VC1",                  /**< VC1      */
        "VP6",                  /**< VP6      */
        "VP6F",                 /**< VP6F     */
        "VP6A",                 /**< VP6A     */
        "MJPEG",                /**< MJPEG    */
        "SORENSON",             /**< SORENSON */
        "DIVX3",                /**< DIVX3    */
        "RAW",                  /**< RAW      */
        "JPEG",                 /**< JPEG     */
        "VP8",                  /**< VP8      */
        "MSMPEG4V1",            /**< MSMPEG4V1 */
        "MSMPEG4V2",            /**< MSMPEG4V2 */
        "MSVIDEO1",
        "WMV1",                  /**< WMV1     */
        "WMV2",                  /**< WMV2     */
        "RV10",                  /**< RV10     */
        "RV20",                  /**< RV20     */
        "SVQ1",                  /**< SVQ1     */
        "SVQ3",                  /**< SVQ3     */
        "H261",                  /**< H261     */
        "VP3",                   /**< VP3      */
        "VP5",                   /**< VP5      */
        "CINEPAK",               /**< CINEPAK  */
        "INDEO2",                /**< INDEO2   */
        "INDEO3",                /**< INDEO3   */
        "INDEO4",                /**< INDEO4   */
        "INDEO5",                /**< INDEO5   */
        "MJPEGB",                /**< MJPEGB   */
        "MVC",                   /**< MVC   */
        "HEVC",                  /**< HEVC   */
        "DV",                    /**< DV   */
    };

    /**
     * getAudioInfo indexes this with a format number from the audio-track reply, and getVideoInfo
     * indexes the video table above in the same way. Any index outside the array leaves the codec
     * string empty.
     */
    String[] mastrAudioFormatToString =
    {
        "MP2",
        "MP3",
        "AAC",                 ///< AAC
        "AC3",               ///< AC3
        "DTS",             ///< DTS
        "VORBIS",                      ///< VORBIS
        "DVAUDIO",                  ///< DVAUDIO
        "WMAV1",             ///< WMA1
        "WMAV2",             ///< WMA2
        "MACE3",
        "MACE6",
        "VMDAUDIO",
        "SONIC",
        "SONIC_LS",
        "FLAC",
        "MP3ADU",
        "MP3ON4",
        "SHORTEN",
        "ALAC",
        "WESTWOOD_SND1",
        "GSM",                  ///< as in Berlin toast format
        "QDM2",
        "COOK",
        "TRUESPEECH",
        "TTA",
        "SMACKAUDIO",
        "QCELP",
        "WAVPACK",
        "DSICINAUDIO",
        "IMC",
        "MUSEPACK7",
        "MLP",
        "GSM_MS", /* as found in WAV */
        "ATRAC3",
        "VOXWARE",
        "APE",
        "NELLYMOSER",
        "MUSEPACK8",
        "SPEEX",
        "WMAVOICE",
        "WMAPRO",
        "WMALOSSLESS",
        "ATRAC3P",
        "EAC3",
        "SIPR",
        "MP1",
        "TWINVQ",
        "TRUEHD",
        "MP4ALS",
        "ATRAC1",
        "BINKAUDIO_RDFT",
        "BINKAUDIO_DCT",
        "DRA",
    };

    /**
     * Starts a monitoring session. It refreshes mConnectId and mstrMediaUrl from the player first,
     * so every later event in the session reports that id. It then resets the start, seek and
     * pause flags and arms the one-shot START_UP event. The Intent is always sent.
     */
    private void packMsgPlayPrepare(Intent intent, long extra, Parcel parcel)
    {
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        long currenttime = System.currentTimeMillis();

        //get current connect id
        this.getConnectID();
        
        //get media url 
        this.getMediaURL();

        //start packaging message
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_MESSAGE_TYPE,MEDIA_INFO_EXTEND_STRING_PLAY_PREPARE);
        // The id and URL were fetched just above, but the resolution, frame rate and codec fields
        // are cached values from the last getVideoInfo call.
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_ID, mConnectId);
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_URL, mstrMediaUrl);
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_START_TIME, currenttime);
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_MEDIA_WIDTH, mMediaWidth);
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_MEDIA_HEIGHT, mMediaHeight);
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_FRAME_RATE, mFrameRate);
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_ENCODE_TYPE, mstrVidEncodeType);

        // 初始状态复位
        mbStart = true;
        // Clearing the seek and pause flags drops a seek start or pause left over from an earlier
        // session, so this session's buffer, unload, seek-end and resume checks start clean.
        mbSeekFlag = false;
        mbPause = false;

        //首次起播开始时间
        mbNeedSendStartUp = true;
        
        Log.d(TAG, "broadcast TYPE: " + MEDIA_INFO_EXTEND_STRING_PLAY_PREPARE);
        Log.d(TAG, "--------- ID: " + mConnectId);
        Log.d(TAG, "--------- URL: " + mstrMediaUrl);
        Log.d(TAG, "--------- START_TIME: " + formater.format(currenttime));
        Log.d(TAG, "--------- MediaWidthResolution: " + mMediaWidth);
        Log.d(TAG, "--------- MediaHeightResolution: " + mMediaHeight);
        Log.d(TAG, "--------- FRAMERATE: " + mFrameRate);
        Log.d(TAG, "--------- EncodeType: " + mstrVidEncodeType);
    }

    /**
     * Sent every time, with the mConnectId cached at prepare; no player query is made.
     */
    private void packMsgPlayPrepareCompleted(Intent intent, long extra, Parcel parcel)
    {
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        long currenttime = System.currentTimeMillis();

        //start packaging message
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_MESSAGE_TYPE,MEDIA_INFO_EXTEND_STRING_PREPARE_COMPLETED);
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_ID, mConnectId);
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_START_TIME, currenttime);
        
        Log.d(TAG, "broadcast TYPE: " + MEDIA_INFO_EXTEND_STRING_PREPARE_COMPLETED);
        Log.d(TAG, "--------- ID: " + mConnectId);
        Log.d(TAG, "--------- START_TIME: " + formater.format(currenttime));
    }
    
    /**
     * Sends START_UP only once per arming. prepare and every stop re-arm it, and the first call
     * after that clears the flag, so later calls return false and are not sent.
     */
    private boolean  packMsgPlayStartUp(Intent intent, long extra, Parcel parcel)
    {
        if(mbNeedSendStartUp)
        {
            SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            long currenttime = System.currentTimeMillis();

            //start packaging message
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_MESSAGE_TYPE,MEDIA_INFO_EXTEND_STRING_PLAY_START_UP);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_ID, mConnectId);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_START_TIME, currenttime);
            mbNeedSendStartUp = false;
            
            Log.d(TAG, "broadcast TYPE: " + MEDIA_INFO_EXTEND_STRING_PLAY_START_UP);
            Log.d(TAG, "--------- ID: " + mConnectId);
            Log.d(TAG, "--------- START_TIME: " + formater.format(currenttime));
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Sends PLAY_START with the position, server address and media details, and clears mbQuitFlag
     * so that a later stop is reported. The query order matters for mBitRate. getHlsSegmentInfo
     * sets it first, then getFileInfo inside appendVideoAudioInfo overwrites it when its status is
     * 0. Any value left at zero then falls back to mVideoRate.
     */
    private void packMsgPlayStart (Intent intent, long extra, Parcel parcel)
    {
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        long currenttime = System.currentTimeMillis();
        // The position is cut down to whole seconds. For example, 3723500 ms becomes 3723, which
        // the log shows as 1:2:3.
        int position = mPlayer.getCurrentPosition() / 1000;
        mDuration = mPlayer.getDuration();
        mbQuitFlag = false;

        //start packaging message
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_MESSAGE_TYPE,MEDIA_INFO_EXTEND_STRING_PLAY_START);
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_ID, mConnectId);
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_PLAY_TIME, position);
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_END_TIME, currenttime);

        // The returned URL is thrown away here. The call is made only for its side effect of
        // setting mBitRate.
        getHlsSegmentInfo();
        getUrlInfo();
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_SERVER_IP, mstrServerIP);
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_SERVER_PORT, mServerPort);
        
        Log.d(TAG, "broadcast TYPE: " + MEDIA_INFO_EXTEND_STRING_PLAY_START);
        Log.d(TAG, "--------- ID: " + mConnectId);
        Log.d(TAG, "--------- PLAY_TIME " + position / 3600 + ":" + position % 3600 / 60 + ":" + position % 60);
        Log.d(TAG, "--------- END_TIME: " + formater.format(currenttime));
        Log.d(TAG, "--------- ServerIP: " + mstrServerIP);
        Log.d(TAG, "--------- ServerPort: " + mServerPort);

        // Appended after the log lines above, so the media fields show up in the log after the
        // server address.
        appendVideoAudioInfo(intent);

    }

    /**
     * The seek target comes from extra, in milliseconds, not from the player. The first start of a
     * seek sets mbSeekFlag and returns true. Further starts before SEEK_END return false, so their
     * filled Intent is not sent.
     */
    private boolean packMsgSeekStart (Intent intent, long extra, Parcel parcel)
    {
        boolean bret = true;
        long currenttime = System.currentTimeMillis();
        // For example, extra 90500 ms becomes position 90 s.
        int position = (int) (extra / 1000);

        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");

        //start packaging message
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_MESSAGE_TYPE,MEDIA_INFO_EXTEND_STRING_SEEK_START);
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_ID, mConnectId);
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_PLAY_TIME, position);
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_START_TIME, currenttime);

        // While mbSeekFlag is set, buffer and unload start events are also dropped.
        if(false == mbSeekFlag)// SEEK过程中已经上报的情况，不需要再上报
        {
            mbSeekFlag = true;
        }
        else
        {
            bret = false;
            Log.d(TAG, "already send seek start!");
        }

        Log.d(TAG, "broadcast TYPE: " + MEDIA_INFO_EXTEND_STRING_SEEK_START);
        Log.d(TAG, "--------- ID: " + mConnectId);
        Log.d(TAG, "--------- PLAY_TIME " + position / 3600 + ":" + position % 3600 / 60 + ":" + position % 60);
        Log.d(TAG, "--------- START_TIME: " + formater.format(currenttime));

        return bret;
    }
    
    /**
     * Reported only when a seek start is pending. The position is read from the player after the
     * seek, and clearing mbSeekFlag lets buffer and unload events through again.
     */
    private boolean packMsgSeekEnd(Intent intent, long extra, Parcel parcel)
    {
        boolean bret = true;
        long currenttime = System.currentTimeMillis();
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        if (true == mbSeekFlag)       //按道理网络卡的时候不会调到这里，一般情况先不考虑
        {
            int position = mPlayer.getCurrentPosition() / 1000;
            mbSeekFlag = false;

            //start packaging message
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_MESSAGE_TYPE,MEDIA_INFO_EXTEND_STRING_SEEK_END);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_ID, mConnectId);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_PLAY_TIME, position);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_END_TIME, currenttime);

            Log.d(TAG, "broadcast TYPE: " + MEDIA_INFO_EXTEND_STRING_SEEK_END);
            Log.d(TAG, "--------- ID: " + mConnectId);
            Log.d(TAG, "--------- PLAY_TIME " + position / 3600 + ":" + position % 3600 / 60 + ":" + position % 60);
            Log.d(TAG, "--------- END_TIME: " + formater.format(currenttime));
        }
        else
        {
            bret = false;
        }
        return bret;
    }


    /**
     * Sent on every call with no duplicate check. It sets mbPause, which allows exactly one later
     * resume and makes stop read the position.
     */
    private void packMsgPlayPause(Intent intent, long extra, Parcel parcel)
    {
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        long currenttime = System.currentTimeMillis();
        int position = mPlayer.getCurrentPosition() / 1000;
        mbPause = true;

        //start packaging message
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_MESSAGE_TYPE,MEDIA_INFO_EXTEND_STRING_PAUSE_MESSAGE);
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_ID, mConnectId);
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_PLAY_TIME, position);
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_TIME, currenttime);

        Log.d(TAG, "broadcast TYPE: " + MEDIA_INFO_EXTEND_STRING_PAUSE_MESSAGE);
        Log.d(TAG, "--------- ID: " + mConnectId);
        Log.d(TAG, "--------- PLAY_TIME " + position / 3600 + ":" + position % 3600 / 60 + ":" + position % 60);
        Log.d(TAG, "--------- TIME: " + formater.format(currenttime));
    }

    /**
     * Sent only for the first resume after a pause. It also carries the URL and bitrate cached
     * earlier, then refreshes and appends all media details through appendVideoAudioInfo.
     */
    private boolean packMsgPlayResume (Intent intent, long extra, Parcel parcel)
    {
        boolean bret = true;
        // The player is asked for the position even when the resume is dropped.
        int position = mPlayer.getCurrentPosition() / 1000;
        long currenttime = System.currentTimeMillis();
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        if (true == mbPause)   // 防止重复上报
        {
            mbPause = false;

            //start packaging message
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_MESSAGE_TYPE,MEDIA_INFO_EXTEND_STRING_RESUME_MESSAGE);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_ID, mConnectId);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_PLAY_TIME, position);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_TIME, currenttime);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_URL, mstrMediaUrl);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_BITRATE, mBitRate);

            Log.d(TAG, "broadcast TYPE: " + MEDIA_INFO_EXTEND_STRING_RESUME_MESSAGE);
            Log.d(TAG, "--------- ID: " + mConnectId);
            Log.d(TAG, "--------- PLAY_TIME " + position / 3600 + ":" + position % 3600 / 60 + ":" + position % 60);
            Log.d(TAG, "--------- TIME: " + formater.format(currenttime));
            Log.d(TAG, "--------- URL: " + mstrMediaUrl);
            Log.d(TAG, "--------- BITRATE: " + mBitRate);

            appendVideoAudioInfo(intent);
        }
        else
        {
            bret = false;
        }
        return bret;
    }

    /*
      * 只有非播放状态下才记录buff开始和结束时间，不然调用频繁查看日志不方便
      */
    private boolean packMsgBufferStart(Intent intent, long extra, Parcel parcel)
    {
        // A buffering start is reported only when no seek is in progress, a session was prepared,
        // and no earlier buffering start is still open. The last condition makes BUFFER_START and
        // BUFFER_END strictly alternate.
        boolean bret = true;
        long currenttime = System.currentTimeMillis();
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        if ((false == mbSeekFlag) && (true == mbStart) && (false == mbBufferFlag))
        {
            int position = mPlayer.getCurrentPosition() / 1000;
            mbBufferFlag = true;

            //start packaging message
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_MESSAGE_TYPE,MEDIA_INFO_EXTEND_STRING_BUFFER_START);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_ID, mConnectId);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_PLAY_TIME, position);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_START_TIME, currenttime);

            Log.d(TAG, "broadcast TYPE: " + MEDIA_INFO_EXTEND_STRING_BUFFER_START);
            Log.d(TAG, "--------- ID: " + mConnectId);
            Log.d(TAG, "--------- PLAY_TIME " + position / 3600 + ":" + position % 3600 / 60 + ":" + position % 60);
            // The logged start time is 2000 ms earlier than the START_TIME extra, which carries
            // the unchanged currenttime.
            Log.d(TAG, "--------- START_TIME: " + formater.format(currenttime-2000));
        }
        else
        {
            bret = false;
        }
        return bret;
    }

    /**
     * Closes an open buffering start. Unlike the start check, it does not look at mbSeekFlag, so
     * an end that arrives during a seek is still sent.
     */
    private boolean packMsgBufferEnd(Intent intent, long extra, Parcel parcel)
    {
        boolean bret = true;

        long currenttime = System.currentTimeMillis();

        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        if ((true == mbBufferFlag) && (true == mbStart))
        {
            //start packaging message
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_MESSAGE_TYPE,MEDIA_INFO_EXTEND_STRING_BUFFER_END);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_ID, mConnectId);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_END_TIME, currenttime);

            mbBufferFlag = false;

            Log.d(TAG, "broadcast TYPE: " + MEDIA_INFO_EXTEND_STRING_BUFFER_END);
            Log.d(TAG, "--------- ID: " + mConnectId);
            Log.d(TAG, "--------- END_TIME: " + formater.format(currenttime));
        }
        else
        {
            bret = false;
        }
        return bret;
    }

    /**
     * Sends the periodic playable-buffer report. The report time moves forward first, on every
     * call. A failed buffer query or a session that was never prepared then returns false, so the
     * next report still lands on the right grid slot.
     */
    private boolean packMsgBufferLen (Intent intent, long extra, Parcel parcel)
    {
        boolean bret = true;

        // For example, with prepare at time T and a cycle of 10000, the third call reports T +
        // 30000, whatever the real clock says.
        mPlayabeReportTime = mPlayabeReportTime + mPlayableReportCycle;    //report time with summation rule

        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");

        // This is false only when the invoke threw. A nonzero status still counts as success, with
        // the size and duration both zeroed.
        bret = getBufferStat();
        if (bret == false) return false;

        Log.d(TAG, "mBufferSizeKB=" + mBufferSizeKB +",mBufferDurationS=" + mBufferDurationS);

        if (true == mbStart)
        {

            int position = mPlayer.getCurrentPosition();
            // A negative position is reported as 0; anything else is cut down to whole seconds.
            if (position < 0)
            {
                position = 0;
            }
            else
            {
                position = position / 1000;
            }

            //start packaging message
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_MESSAGE_TYPE,MEDIA_INFO_EXTEND_STRING_PLAYABE_REPORT);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_PLAY_TIME, position);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_ID, mConnectId);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_BUFFER_SIZE, mBufferSizeKB);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_BUFFER_LENGTH, mBufferDurationS);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_TIME, mPlayabeReportTime);

            Log.d(TAG, "broadcast TYPE: " + MEDIA_INFO_EXTEND_STRING_PLAYABE_REPORT);
            Log.d(TAG, "--------- ID: " + mConnectId);
            Log.d(TAG, "--------- SECONDS " + mBufferDurationS / 3600 + ":"
                            + mBufferDurationS % 3600 / 60 + ":" + mBufferDurationS % 60);
            Log.d(TAG, "--------- PLAY_TIME " + position / 3600 + ":" + position % 3600 / 60 + ":" + position % 60);
            Log.d(TAG, "--------- TIME: " + formater.format(mPlayabeReportTime));
        }
        else
        {
            bret = false;
        }

        return bret;
    }

    /**
     * Always sent. OLDID repeats the current id. TO_BITRATE and TO_URL are added only when the HLS
     * segment query succeeds.
     */
    private void packMsgBitrateChange (Intent intent, long extra, Parcel parcel)
    {
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        long currenttime = System.currentTimeMillis();

        //start packaging message
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_MESSAGE_TYPE,MEDIA_INFO_EXTEND_STRING_NETWORK_ADJUST_BITRATE);
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_ID, mConnectId);
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_TIME, currenttime);
        
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_OLDID, mConnectId); // oldID and currentID have the same value

        Log.d(TAG, "broadcast TYPE: " + MEDIA_INFO_EXTEND_STRING_NETWORK_ADJUST_BITRATE);
        Log.d(TAG, "--------- ID: " + mConnectId);
        Log.d(TAG, "--------- TIME: " + formater.format(currenttime));
        Log.d(TAG, "--------- OLDID: " + mConnectId);
        
        // On status 0, getHlsSegmentInfo has already stored the segment bandwidth in mBitRate,
        // which is why mBitRate can be reported as the new bitrate here.
        String strToUrl = getHlsSegmentInfo();
        if(null != strToUrl) {
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_TO_BITRATE, mBitRate);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_TO_URL, strToUrl);
            Log.d(TAG, "--------- TO_BITRATE: " + mBitRate);
            Log.d(TAG, "--------- TO_URL: " + strToUrl);
        }
    }

    /**
     * Reports the quit once per start and then resets all the session flags except the
     * blurred-screen one.
     */
    private boolean packMsgPlayStop (Intent intent, long extra, Parcel parcel)
    {
        boolean bret = true;

        int position = 0;
        if (false == mbQuitFlag)
        {
            SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            long currenttime = System.currentTimeMillis();

            // When the session is neither started nor paused, the position stays 0 and no player
            // query is made.
            if (true == mbStart || true == mbPause)
            {
                position = mPlayer.getCurrentPosition() / 1000;
            }
            // Clamps the position to the known duration. If PLAY_START never ran, mDuration is 0
            // and so any position is reported as 0. With a duration of 125400 ms, the limit is 125
            // s.
            if (position > mDuration / 1000)
            {
                position = mDuration / 1000;
            }

            //start packaging message
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_MESSAGE_TYPE,MEDIA_INFO_EXTEND_STRING_PLAY_QUIT);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_ID, mConnectId);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_PLAY_TIME, position);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_TIME, currenttime);

            Log.d(TAG, "broadcast TYPE: " + MEDIA_INFO_EXTEND_STRING_PLAY_QUIT);
            Log.d(TAG, "--------- ID: " + mConnectId);
            Log.d(TAG, "--------- PLAY_TIME " + position / 3600 + ":" + position % 3600 / 60 + ":" + position % 60);
            Log.d(TAG, "--------- TIME: " + formater.format(currenttime));

            // This runs only on the reporting path; a repeated stop leaves everything as it is.
            mDuration = 0;
            mbQuitFlag = true;
            mbStart = false;
            mbSeekFlag = false;
            mbPause = false;
            mbBufferFlag = false;
            mbUnloadFlag = false;
        }
        else
        {
            bret = false;

        }

        // for recovery
        mbNeedSendStartUp = true;
        // mbNeedSendStartUp was re-armed just above on both paths, so the next START_UP is sent
        // again after any stop.
        return bret;
    }

    /**
     * Re-reads the current audio codec and sends an event only when its name differs from the one
     * cached before the call.
     */
    private boolean packMsgAudCodecChange (Intent intent, long extra, Parcel parcel)
    {
        boolean bret = true;

        // The old name must be saved first, because getAudioInfo overwrites mstrAudEncodeType.
        String curAudCodecType = mstrAudEncodeType;
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        long currenttime = System.currentTimeMillis();

        // getAudioInfo resets the name to empty before querying. A failed or out-of-range lookup
        // therefore yields an empty name, which counts as a change if the earlier name was not
        // empty.
        getAudioInfo();
        if (  (null != mstrAudEncodeType)
            &&(null != curAudCodecType)
            &&(!mstrAudEncodeType.equals(curAudCodecType)))
        {
            //start packaging message
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_MESSAGE_TYPE,MEDIA_INFO_EXTEND_STRING_AUDIO_CODEC);
            // The TYPE value here is the AUDIO_CODEC key string itself, and the new codec goes
            // under the lowercase audio_codec key.
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_ID, mConnectId);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_TIME, currenttime);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_TO_AUDIO_CODEC, mstrAudEncodeType);

            Log.d(TAG, "broadcast TYPE: " + MEDIA_INFO_EXTEND_STRING_AUDIO_CODEC);
            Log.d(TAG, "--------- ID: " + mConnectId);
            Log.d(TAG, "--------- TIME: " + formater.format(currenttime));
            Log.d(TAG, "--------- audio_codec: " + mstrAudEncodeType);
        }
        else
        {
            bret = false;
        }

        return bret;
    }

    /**
     * Follows the same rules as a buffering start, using its own mbUnloadFlag: there must be no
     * seek in progress, a prepared session, and no unload start still open.
     */
    private boolean packMsgUnloadStart(Intent intent, long extra, Parcel parcel)
    {
        boolean bret = true;
        long currenttime = System.currentTimeMillis();
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        if ((false == mbSeekFlag) && (true == mbStart) && (false == mbUnloadFlag))
        {
            int position = mPlayer.getCurrentPosition() / 1000;
            mbUnloadFlag = true;

            //start packaging message
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_MESSAGE_TYPE,MEDIA_INFO_EXTEND_STRING_UNLOAD_START);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_ID, mConnectId);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_PLAY_TIME, position);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_START_TIME, currenttime);

            Log.d(TAG, "broadcast TYPE: " + MEDIA_INFO_EXTEND_STRING_UNLOAD_START);
            Log.d(TAG, "--------- ID: " + mConnectId);
            Log.d(TAG, "--------- PLAY_TIME " + position / 3600 + ":" + position % 3600 / 60 + ":" + position % 60);
            Log.d(TAG, "--------- START_TIME: " + formater.format(currenttime));
        }
        else
        {
            bret = false;
            Log.d(TAG, "not need send UnloadStart,mbSeekFlag:"+mbSeekFlag+
                ",mbStart:"+mbStart+",mbUnloadFlag:"+mbUnloadFlag);
        }
        return bret;
    }

    private boolean packMsgUnloadEnd(Intent intent, long extra, Parcel parcel)
    {
        boolean bret = true;
        long currenttime = System.currentTimeMillis();
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        // The seek flag is not checked here, but the log line still prints it next to the two
        // flags that are checked.
        if ((true == mbStart) && (true == mbUnloadFlag))
        {
            mbUnloadFlag = false;

            //start packaging message
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_MESSAGE_TYPE,MEDIA_INFO_EXTEND_STRING_UNLOAD_END);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_ID, mConnectId);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_END_TIME, currenttime);

            Log.d(TAG, "broadcast TYPE: " + MEDIA_INFO_EXTEND_STRING_UNLOAD_END);
            Log.d(TAG, "--------- ID: " + mConnectId);
            // The log labels this START_TIME, while the Intent stores the same value under
            // END_TIME.
            Log.d(TAG, "--------- START_TIME: " + formater.format(currenttime));
        }
        else
        {
            bret = false;
            Log.d(TAG, "not need send UnloadEnd,mbSeekFlag:"+mbSeekFlag+
                ",mbStart:"+mbStart+",mbUnloadFlag:"+mbUnloadFlag);
        }
        return bret;
    }

    /**
     * Guarded only by its own flag, with no check of the session or seek state. Since stop does
     * not clear this flag, an open blurred-screen start carries over into the next session.
     */
    private boolean packMsgBlurredScreenStart(Intent intent, long extra, Parcel parcel)
    {
        boolean bret = true;
        long currenttime = System.currentTimeMillis();
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        if (false == mbBlurredscreenStartFlag)
        {
            int position = mPlayer.getCurrentPosition() / 1000;
            mbBlurredscreenStartFlag = true;

            //start packaging message
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_MESSAGE_TYPE,MEDIA_INFO_EXTEND_STRING_BLURREDSCREEN_START);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_ID, mConnectId);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_START_TIME, currenttime);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_PLAY_TIME, position);

            Log.d(TAG, "broadcast TYPE: " + MEDIA_INFO_EXTEND_STRING_BLURREDSCREEN_START);
            Log.d(TAG, "--------- ID: " + mConnectId);
            Log.d(TAG, "--------- TIME: " + formater.format(currenttime));
            Log.d(TAG, "--------- PLAY_TIME " + position / 3600 + ":" + position % 3600 / 60 + ":" + position % 60);
            Log.d(TAG, "--------- TIME: " + formater.format(currenttime));
        }
        else
        {
            bret = false;
            Log.d(TAG, "not need send ScreenStart,mbBlurredscreenStartFlag:"+mbBlurredscreenStartFlag);
        }
        return bret;
    }

    //现在流媒体没有给出一次大花屏开始和结束的比例，但内部也在周期统计
    private boolean packMsgBlurredScreenEnd(Intent intent, long extra, Parcel parcel)
    {
        // Closes an open blurred-screen start. extra is cast to int and sent as RATIO.
        boolean bret = true;
        long currenttime = System.currentTimeMillis() - mBlurrendScreenRecoverWin;
        // For example, a wall clock of 12345678 ms minus 1000 gives 12344678, and truncation gives
        // 12344000.
        currenttime = currenttime / 1000 * 1000; //按照SDtecetor需求是整数秒结束
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");

        if (true == mbBlurredscreenStartFlag)
        {
            mbBlurredscreenStartFlag = false;

            //start packaging message
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_MESSAGE_TYPE,MEDIA_INFO_EXTEND_STRING_BLURREDSCREEN_END);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_ID, mConnectId);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_END_TIME, currenttime);

            intent.putExtra(MEDIA_INFO_EXTEND_STRING_BLURREDSCREEN_RATIO, (int)extra);

            Log.d(TAG, "broadcast TYPE: " + MEDIA_INFO_EXTEND_STRING_BLURREDSCREEN_END);
            Log.d(TAG, "--------- ID: " + mConnectId);
            Log.d(TAG, "--------- TIME: " + formater.format(currenttime));
            Log.d(TAG, "--------- RATIO: " + extra);
        }
        else
        {
            bret = false;
            Log.d(TAG, "not need send ScreenEnd,mbBlurredscreenStartFlag:"+mbBlurredscreenStartFlag);
        }
        return bret;
    }

    private void packMsgPlayErr(Intent intent, long extra, Parcel parcel)
    {
        long currenttime = System.currentTimeMillis();
        // Rounds down to a whole second; for example, 1700000123456 becomes 1700000123000.
        currenttime = currenttime / 1000 * 1000;
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");

        // Any extra that matches none of the three failure codes below is passed on unchanged as
        // the error code.
        long errCode = extra;
        //start packaging message
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_MESSAGE_TYPE,MEDIA_INFO_EXTEND_STRING_PLAY_ERR);
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_ID, mConnectId);
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_END_TIME, currenttime);
        if (MEDIA_INFO_EXTEND_AUDIO_FAIL == extra)
        {
            errCode = PLAY_ERRCODE_AUD_FAIL;
        }
        else if (MEDIA_INFO_EXTEND_VIDEO_FAIL == extra)
        {
            errCode = PLAY_ERRCODE_VID_FAIL;
        }
        else if (MEDIA_INFO_EXTEND_NOT_SUPPORT == extra)
        {
            errCode = PLAY_ERRCODE_UNSUPPORT;
        }
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_ERROR_CODE, errCode);

        Log.d(TAG, "broadcast TYPE: " + MEDIA_INFO_EXTEND_STRING_PLAY_ERR);
        Log.d(TAG, "--------- ID: " + mConnectId);
        Log.d(TAG, "--------- TIME: " + formater.format(currenttime));
        Log.d(TAG, "--------- ERROR_CODE: " + errCode);
    }

    /**
     * Makes two invokes. The first gets the demuxer name and the second gets file info. It returns
     * true only when the file info is read and the demuxer name matches a known family. The second
     * query runs even if the first failed, so mBitRate can change while the result is still false.
     */
    private boolean getFileInfo()
    {
        boolean bret = false;
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String demuxerName = null;
        // Setting this to null before any query means a failure or an unknown demuxer drops
        // PROGRAM_TYPE from the Intent, instead of resending a stale value.
        mstrProgramType = null;
        try
        {
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(INVOKE_ID_CMD_GET_DEMUXER_NAME);
            mPlayer.invoke(request, reply);
            int ret = reply.readInt();
            
            if(ret == 0)
            {
                //get demux name, for program type
                demuxerName = reply.readString();
            }
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
        }
        finally
        {
            request.recycle();
            reply.recycle();
        }

        try
        {
            request = Parcel.obtain();
            reply = Parcel.obtain();

            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(INVOKE_ID_CMD_GET_FILE_INFO);
            mPlayer.invoke(request, reply);
            int ret = reply.readInt();
            if(ret == 0)
            {
                // Each field of the reply must be read in order to reach the later ones. Only the
                // bitrate and the source type are kept.
                reply.readInt();
                reply.readInt();
                mBitRate = reply.readInt();
                reply.readLong();
                int eSourceType = reply.readInt();
                
                bret = true;    
                    
                if(null != demuxerName)
                {
                    Log.d(TAG, "DemuxerName:" + demuxerName);
                    // Substring matching is used. Any demuxer name containing hls is sorted by the
                    // source type and the URL's livemode marker.
                    if(0 <= demuxerName.indexOf("hls"))
                    {
                        if(2 == eSourceType)    // HLS live
                        {
                            // The check uses 0 < indexOf, so the marker only counts after the
                            // first character. Live, shift and replay are checked in that order,
                            // and the first match wins.
                            if(0 < mstrMediaUrl.indexOf("livemode=1"))
                            {
                                mstrProgramType = "HLS Live";
                            }
                            else if(0 < mstrMediaUrl.indexOf("livemode=2"))
                            {
                                mstrProgramType = "HLS Shift";
                            } 
                            else if(0 < mstrMediaUrl.indexOf("livemode=4"))
                            {
                                mstrProgramType = "HLS Replay";
                            } 
                            else
                            {
                                mstrProgramType = "HLS Unknow";
                            }
                        }
                        else
                        {
                            mstrProgramType = "HLS VoD";
                        }
                    }
                    else if(0 <= demuxerName.indexOf("mov,mp4,m4a,3gp,3g2,mj2") || 0 <= demuxerName.indexOf("mpegts")) // MP4 or TS
                    {
                        mstrProgramType = "MP4/TS";
                    }
                    else if(0 <= demuxerName.indexOf("flv"))
                    {
                        mstrProgramType = "FLV";
                    }
                    else
                    {
                        // An unknown demuxer leaves mstrProgramType null and returns false, but
                        // keeps the bitrate already read.
                        bret = false;
                    }
                }
                else
                {
                    bret = false;
                }
            }
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
        }
        finally
        {
            request.recycle();
            reply.recycle();
        }
        Log.d(TAG, "getFileInfo, bitrate:" + mBitRate);
        return bret;
    }

    /**
     * Reads the video format, frame rate, size and video rate in reply order. The value after the
     * frame rate is read and discarded. The method returns true on status 0 even when the format
     * index cannot be named.
     */
    private boolean getVideoInfo()
    {
        boolean bret = false;
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        mstrVidEncodeType = "";
        try
        {
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(INVOKE_ID_CMD_GET_VIDEO_INFO);
            mPlayer.invoke(request, reply);
            int ret = reply.readInt();
            
            if(ret == 0)
            {
                int u32VideoFormat = reply.readInt();
                mFrameRate = reply.readInt();
                reply.readInt();
                mMediaWidth = reply.readInt();
                mMediaHeight = reply.readInt();
                mVideoRate = reply.readInt();

                // The bounds check keeps an unexpected format number from indexing past the table,
                // leaving the name empty.
                if(0 <= u32VideoFormat && u32VideoFormat < mastrVideoFormatToString.length)
                {
                    mstrVidEncodeType = mastrVideoFormatToString[u32VideoFormat];
                }
                bret = true;
            }
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
        }
        finally
        {
            request.recycle();
            reply.recycle();
        }
        return bret;
    }

    /**
     * First asks for the current audio track id, then reads that many track entries from the
     * audio-info reply and names the format of the last one read. It returns true whenever the
     * second query gives status 0.
     */
    private boolean getAudioInfo()
    {
        boolean bret = false;
        int audioId = -1;
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        mstrAudEncodeType = "";
        try
        {
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(INVOKE_ID_CMD_GET_AUDIO_ID);
            mPlayer.invoke(request, reply);
            int ret = reply.readInt();
            
            if(ret == 0)
            {
                audioId = reply.readInt();
            }
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
        }
        finally
        {
            request.recycle();
            reply.recycle();
        }
        

        // If the id query fails, audioId stays -1 and the second invoke is skipped, leaving the
        // name empty and the result false.
        if (0 <= audioId)
        {
            request = Parcel.obtain();
            reply = Parcel.obtain();
            try
            {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_CMD_GET_AUDIO_INFO);
                mPlayer.invoke(request, reply);
                int ret = reply.readInt();
                
                if(ret == 0)
                {
                    int s32AudioTrackNum =  reply.readInt();
                    int u32Format = -1;
                    // Each entry holds a string and three ints and must be read in full to move
                    // on. For example, audioId 2 with three tracks reads two entries and uses the
                    // second entry's format. audioId 0 reads none and leaves the name empty. An id
                    // above the track count reads nothing.
                    if(audioId <= s32AudioTrackNum)
                    {
                        // skip track entries until the one of the current audio track
                        for (; audioId > 0; audioId--)
                        {
                            reply.readString();
                            u32Format = reply.readInt();
                            reply.readInt();
                            reply.readInt();
                        }

                        if(0 <= u32Format && u32Format < mastrAudioFormatToString.length)
                        {
                            mstrAudEncodeType = mastrAudioFormatToString[u32Format];
                        }
                    }
                    // Set as soon as the status is 0, even when the id was out of range and no
                    // name was found.
                    bret = true;
                }
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
            }
            finally
            {
                request.recycle();
                reply.recycle();
            }
            
        }

        return bret;
    }

    /**
     * Refreshes the program type, video details, bitrate and audio codec, and adds them to the
     * Intent. Each query writes shared fields, and a later step reads those fields.
     */
    private void appendVideoAudioInfo(Intent intent)
    {
        getFileInfo();
        // This is null whenever getFileInfo could not classify the demuxer, so PROGRAM_TYPE is
        // added only after a successful classification.
        if(null != mstrProgramType)
        {
            intent.putExtra(MEDIA_INFO_EXTEND_PROGRAM_TYPE, mstrProgramType);
            Log.d(TAG, "--------- PROGRAM_TYPE: " + mstrProgramType);
        }

        boolean bres = getVideoInfo();
        if(bres)
        {
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_WIDTH, mMediaWidth);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_HEIGHT, mMediaHeight);
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_FRAME_RATE, mFrameRate);

            Log.d(TAG, "--------- WIDTH: " + mMediaWidth);
            Log.d(TAG, "--------- HEIGHT: " + mMediaHeight);
            Log.d(TAG, "--------- FRAMERATE: " + mFrameRate);

            intent.putExtra(MEDIA_INFO_EXTEND_STRING_VIDEO_CODEC, mstrVidEncodeType);
            Log.d(TAG, "--------- VIDEO_CODEC: " + mstrVidEncodeType);
        }


        // When neither the file-info nor the HLS query gave a bitrate, the video rate from
        // getVideoInfo is used. BITRATE is always added, even when it is 0.
        if(0 == mBitRate && 0 != mVideoRate)
        {
            mBitRate = mVideoRate;
        }
        intent.putExtra(MEDIA_INFO_EXTEND_STRING_BITRATE, mBitRate);
        Log.d(TAG, "--------- BITRATE: " + mBitRate +",mVideoRate:"+mVideoRate);  

        getAudioInfo();
        // getAudioInfo always leaves a non-null string, so AUDIO_CODEC is added even when it is
        // empty.
        if(null != mstrAudEncodeType)
        {
            intent.putExtra(MEDIA_INFO_EXTEND_STRING_AUDIO_CODEC, mstrAudEncodeType);
            Log.d(TAG, "--------- AUDIO_CODEC: " + mstrAudEncodeType);
        }
    }


    /**
     * Returns true whenever the invoke did not throw. A nonzero status zeroes both buffer fields
     * instead of keeping old ones, so a failed status reports an empty buffer.
     */
    private boolean getBufferStat()
    {
        boolean bret = false;
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int ret = 0;

        try
        {
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(INVOKE_ID_CMD_GET_BUFFER_STATUS);
            mPlayer.invoke(request, reply);
            ret = reply.readInt();
            
            if(0 == ret)
            {
                mBufferSizeKB = reply.readInt();
                // For example, a reply of 4500 ms is stored as 4 s.
                mBufferDurationS = reply.readInt() / 1000; //ms -> s
            }
            else
            {
                mBufferSizeKB = 0;
                mBufferDurationS = 0;
            }
            bret = true;
        }
        catch (RuntimeException e)
        {
            Log.d(TAG, "invoke fail!");
        }
        finally
        {
            request.recycle();
            reply.recycle();
        }

        
        return bret;
        
    }
    
    /**
     * Returns the segment URL on status 0 and stores the segment bandwidth in mBitRate. It returns
     * null when the status is nonzero or the invoke throws, and in those cases mBitRate is left
     * unchanged.
     */
    private String getHlsSegmentInfo()
    {
        String strToUrl = null;
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            request.writeInterfaceToken(IMEDIA_PLAYER);
            request.writeInt(INVOKE_ID_CMD_GET_HLS_SEGMENT_INFO);
            mPlayer.invoke(request, reply);
            int ret = reply.readInt();
            
            if (0 == ret)
            {
                reply.readInt();
                reply.readInt();
                mBitRate = reply.readInt(); // bandwidth
                reply.readInt();
                strToUrl = reply.readString();
            }
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
        }
        finally
        {
            request.recycle();
            reply.recycle();
        }
        return strToUrl;
    }
    
    /**
     * Does nothing when mPlayer is null. Otherwise it stores the reply as this instance's connect
     * ID, without checking a result code first.
     */
    private void getConnectID()
    {
        if (null != mPlayer)
        {
            //get current connect id
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try
            {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_CMD_GET_CONNECT_ID);
                mPlayer.invoke(request, reply);
                mConnectId = reply.readInt();
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
            }
            finally
            {
                request.recycle();
                reply.recycle();
            }
        }
        else
        {
            Log.e(TAG, "getConnectID mPlayer is null!");
            return;
        }
        // This log line runs after both a successful and a thrown invoke, and prints whatever id
        // is now cached.
        Log.i(TAG, "mConnectId:" + mConnectId);
    }

    /**
     * Refreshes the server IP and port. A nonzero status sets them to a space and 0, while a
     * thrown invoke leaves the old values.
     */
    private void getUrlInfo(){
        
        if (null != mPlayer)
        {
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try 
            {
                int res = 0;
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_CMD_GET_URL_INFO);
                mPlayer.invoke(request, reply);
                res = reply.readInt();
                if( 0 == res) 
                {
                    mstrServerIP = reply.readString();
                    mServerPort = reply.readInt();
                }
                else
                {
                    mstrServerIP = " ";
                    mServerPort = 0;
                }
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
            }
            finally
            {
                request.recycle();
                reply.recycle();
            }
        }
        else
        {
            Log.e(TAG, "getConnectID mPlayer is null!");
            return;
        }
        
    }
    
    /**
     * Reads the URL string with no status check. The null-to-space replacement after the log keeps
     * mstrMediaUrl usable for indexOf.
     */
    private void getMediaURL(){
        if (null != mPlayer)
        {
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try
            {
                request.writeInterfaceToken(IMEDIA_PLAYER);
                request.writeInt(INVOKE_ID_CMD_GET_MEDIA_URL);
                mPlayer.invoke(request, reply);
                mstrMediaUrl = reply.readString();
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
            }
            finally
            {
                request.recycle();
                reply.recycle();
            }

        }
        else
        {
            Log.e(TAG, "getMediaURL mPlayer is null!");
            return;
        }
        Log.i(TAG, "mstrMediaUrl:" + mstrMediaUrl);
        // Parcel.readString can give back null, and getFileInfo calls indexOf on this field, hence
        // the replacement with a space.
        if (null == mstrMediaUrl)
        {
            mstrMediaUrl = " ";
        }

    }
    
    /**
     * Private, so the only way to get an instance is getSoftDetectInst; this form leaves the
     * player and context null.
     */
    private MediaPlayerSoftDetect()
    {
        Log.w(TAG, "private constructor, should not be here!");
    }

    /**
     * The cycle sets the step used to advance mPlayabeReportTime for periodic playable reports.
     */
    private MediaPlayerSoftDetect(MediaPlayer playerOwner, Context ctx, long cycle)
    {
        mPlayer = playerOwner;
        mPlayableReportCycle = cycle;
        mPlayerCtx = ctx;
        Log.d(TAG,"constructor, playerOwner:"+mPlayer+",mPlayableReportCycle:"+mPlayableReportCycle+",mPlayerCtx:"+mPlayerCtx);
    }

    /**
     * Returns null when the player-flag property is exactly false, when the context or player is
     * null, or when the softdetect property matches neither enabling value. An unset softdetect
     * property defaults to a space, so it takes the null path. For example, softdetect set to
     * mobile with both arguments non-null gives an instance with a 10000 ms cycle.
     */
    public static MediaPlayerSoftDetect getSoftDetectInst(MediaPlayer playerOwner, Context ctx)
    {
        MediaPlayerSoftDetect self = null;
        String strSoftDetectName = SystemProperties.get(mstrSoftDetectProbName, " ");
        String defPlayerFlag = SystemProperties.get(mstrHiPlayerFlagProbName, "");
        // Only the literal string false disables monitoring; an unset player flag reads as empty
        // and does not.
        if("false".equals(defPlayerFlag) || null == ctx|| null == playerOwner)
        {
            /* 隐藏功能 只在ctx和playerOwner实例化之后才调用该套监测逻辑 */
            Log.d(TAG, "not hiplayer,ctx:"+ctx+"playerOwner:"+playerOwner);
            return self;
        }
        else if (mstrSoftDetectProbNameForMobile.equals(strSoftDetectName)) {
            /* 10s发送MSG_BUFFER_LENGTH 供SoftDetector模块使用 */
            self = new MediaPlayerSoftDetect(playerOwner, ctx, 10000);
            Log.d(TAG, "enable softdetector:"+mstrSoftDetectProbNameForMobile);
        }
        else if (mstrSoftDetectProbNameForGZTelecom.equals(strSoftDetectName))
        {
            self = new MediaPlayerSoftDetect(playerOwner, ctx, 1000);
            Log.d(TAG, "enable softdetector:"+mstrSoftDetectProbNameForGZTelecom);
        }
        else
        {
            /* default: 不起动SoftDetector模块 故不发送MSG_BUFFER_LENGTH */
            Log.w(TAG, "not enable softdetector !");
        }
        return self;
    }
    
    
    /**
     * Returns the cycle chosen by the factory, 10000 or 1000 ms.
     */
    public long getBufferPlayerbleCycle()
    {
        return mPlayableReportCycle;
    }

    /**
     * Dispatches one event to its pack method, which fills the Intent and decides bSend. Pack
     * methods that return nothing always send. A code with no case sends nothing, and the parcel
     * argument is only passed along.
     */
    public void sendSoftDetectMsg(int what, long extra, Parcel parcel)
    {
        boolean bSend = true;
        Intent intent = new Intent("MEDIA_PLAY_MONITOR_MESSAGE");
        switch(what)
        {
            // mPlayabeReportTime is set before packing, so periodic playable reports count from
            // the moment of prepare.
            case MESSAGE_PLAY_PREPARE:
                // 记录播放器开始时间
                mPlayabeReportTime = System.currentTimeMillis();
                packMsgPlayPrepare(intent, extra, parcel);
                break;
            case MESSAGE_PLAY_START:
                packMsgPlayStart(intent, extra, parcel);
                break;
            case MESSAGE_SEEK_START:
                bSend = packMsgSeekStart(intent, extra, parcel);
                break;
            case MESSAGE_SEEK_END:
                bSend = packMsgSeekEnd(intent, extra, parcel);
                break;
            case MESSAGE_PLAY_PAUSE:
                packMsgPlayPause(intent, extra, parcel);
                break;
            case MESSAGE_PLAY_RESUME:
                bSend = packMsgPlayResume(intent, extra, parcel);
                break;
            case MESSAGE_BUFFER_START:
                bSend = packMsgBufferStart(intent, extra, parcel);
                break;
            case MESSAGE_BUFFER_END:
                bSend = packMsgBufferEnd(intent, extra, parcel);
                break;
            case MESSAGE_BUFFER_LENGTH:
                bSend = packMsgBufferLen(intent, extra, parcel);
                break;
            case MESSAGE_PLAY_STOP:
                bSend = packMsgPlayStop(intent, extra, parcel);
                break;
            case MESSAGE_BLURREDSCREEN_START:
                bSend = packMsgBlurredScreenStart(intent, extra, parcel);
                break;
            case MESSAGE_BLURREDSCREEN_END:
                bSend = packMsgBlurredScreenEnd(intent, extra, parcel);
                break;                
            case MESSAGE_BITRATE_CHANGE:
                packMsgBitrateChange(intent, extra, parcel);
                break;
            case MESSAGE_UNLOAD_START:
                bSend = packMsgUnloadStart(intent, extra, parcel);
                break;
            case MESSAGE_UNLOAD_END:
                bSend = packMsgUnloadEnd(intent, extra, parcel);
                break;
            case MESSAGE_PLAY_ERR:
                packMsgPlayErr(intent, extra, parcel);
                break;
            case MESSAGE_AUD_CODEC_CHANGE:
                bSend = packMsgAudCodecChange(intent, extra, parcel);
                break;
           case MESSAGE_PLAY_PREPARE_COMPLETED:
                packMsgPlayPrepareCompleted(intent, extra, parcel);
                break;
            case MESSAGE_PLAY_START_UP:
                bSend = packMsgPlayStartUp(intent, extra, parcel);
                break;
            default:
                // Unknown codes, including the fast-forward and video impairment codes, end here
                // and are only logged.
                bSend = false;
                Log.w(TAG, "error, unkown message index:"+what);
                break;
        }

        // The broadcast goes out only when the pack method accepted the event; rejected Intents
        // are dropped with their extras still filled in.
        if (bSend)
        {
            /* 发此消息的条件是发送player模块已经起来了 */
            mPlayerCtx.sendBroadcast(intent);
        }
    }

}
