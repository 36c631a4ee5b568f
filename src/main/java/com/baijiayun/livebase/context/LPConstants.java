/*
 * Collects the room's enums and the web host list in one holder class. Only LPDeployType and
 * LPUserType carry numeric codes. The other enums carry nothing beyond their constants, so their
 * declared order is their ordinal.
 */
package com.baijiayun.livebase.context;

/**
 * The kinds of things in a live room: user roles, client ends, message, media and room types.
 */
public class LPConstants {
    /**
     * The live service's web host (room pages such as the study report) by deploy type
     * (LPDeployType's type): a setting pointing at this machine's backend, api.base.url.
     */
    public static final String[] HOSTS_WEB = {System.getProperty("api.base.url", "http://127.0.0.1:8080/")};

    /** The live service's deploy the SDK works with. */
    public enum LPDeployType {
        /**
         * Product is the only deploy, and its type 0 indexes the single entry of HOSTS_WEB.
         */
        Product(0);

        private final int type;

        LPDeployType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum LPUserType {
        /**
         * Codes run 0 to 3 in declared order, and from maps a code back to its role.
         */
        Student(0), Teacher(1), Assistant(2), Visitor(3);

        private final int type;

        LPUserType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Scans the roles for a matching code. Any unknown code, such as 7 or -1, falls back to
         * Student rather than failing.
         */
        public static LPUserType from(int type) {
            for (LPUserType t : values()) {
                if (t.type == type) return t;
            }
            return Student;
        }
    }

    /** The client a user is in the room with. */
    public enum LPEndType {
        PC_Client, PC_H5, PC_HTML, PC_MAC_Client, Android, iOS, Unknown
    }

    public enum MessageType {
        Text, Emoji, EmojiWithName, Image, Reward
    }

    public enum MediaSourceType {
        MainCamera, ExtCamera, MainScreenShare, ExtScreenShare, Media, ExtMedia
    }

    public enum TemplateType {
        LIVE_SHOW, VIDEO, DOUBLE_CAMERA, SINGLE_VIDEO
    }

    public enum RoomLayoutMode {
        NORMAL, GALLERY
    }

    public enum LPRoomType {
        Single, Multi, SmallGroup, DoubleTeachers, OneOnOne, NewSmallGroup
    }

    /** Video definitions, from the lowest up. */
    public enum LPResolutionType {
        /**
         * Declared from lowest to highest, so comparing two constants' ordinals ranks their
         * definitions.
         */
        LOW, _360, HIGH, _540, _720, _1080
    }

    /** What touching the PPT does: turn pages, draw shapes, pick shapes. */
    public enum PPTEditMode {
        Normal, ShapeMode, SelectMode
    }

    /** How well a media link goes, by its losses. */
    public enum MediaNetworkQuality {
        EXCELLENT, GOOD, BAD, TERRIBLE, UNKNOWN
    }

    /** How a study room works: on one's own, with a tutor, or in discussion. */
    public enum StudyRoomMode {
        SelfStudy, Tutor, Discuss
    }

    /** A video fitted inside its place, or filling it. */
    public enum LPAspectRatio {
        Fit, Fill
    }

    /** A screen share started, stopped, or failed. */
    public enum LPScreenShareState {
        START, STOP, ERROR
    }

    /** How a PPT is drawn: animated (H5) or as still pages. */
    public enum PPTViewType {
        ANIM, STATIC
    }

    /** A PPT page fills the area (cut to fit) or fits inside it. */
    public enum LPPPTShowWay {
        SHOW_FULL_SCREEN, SHOW_COVERED
    }

    /** Chat forbidden for the whole room, or for a group. */
    public enum LPForbidChatType {
        TYPE_ALL, TYPE_GROUP
    }

    public enum ShapeType {
        Doodle, Line, Arrow, Rect, Oval, Text, Laser
    }
}
