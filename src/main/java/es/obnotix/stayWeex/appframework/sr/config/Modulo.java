/*
 * Names the integer ids of app modules as compile-time constants, so code can compare against
 * names rather than raw numbers. Every value is distinct, but the ids aren't contiguous: they run
 * from 1 to 81 with gaps at 39–41, 46, 60–62, 65–66, 68–69 and 76. MY_SCHEDULE alone is negative.
 * Because these are static final primitives, their values are inlined into calling classes at
 * compile time, so changing one requires recompiling every user.
 */
package es.obnotix.stayWeex.appframework.sr.config;

public class Modulo {
    /**
     * Ids 1 to 11 run consecutively; after them, the declarations are not in numeric order.
     */
    public final static int PROPERTIES = 1;
    public final static int FACILITIES = 2;
    public final static int ROOMS = 3;
    public final static int RESTAURANTS = 4;
    public final static int SPA = 5;
    public final static int SPORTS = 6;

    public final static int TOURS = 7;
    public final static int POI = 8;
    public final static int PREMIUM_SERVICES = 9;

    public final static int ACTIVITIES = 10;
    public final static int SHOWS = 11;
    public final static int PEOPLE_FINDER = 33;
    public final static int SHAKE_AND_SHARE = 36;

    public final static int PERSONALIZADOS = 43;

    /**
     * At -3 it is the only negative id, so it can't equal any other id declared here.
     */
    public final static int MY_SCHEDULE = -3;

    public final static int MY_EVENTS = 12;
    public final static int WTDN = 50;
    public final static int CONGRESSES = 13;
    public final static int MY_WEDDINGS = 14;
    public final static int GUESTS = 15;
    public final static int EMPLOYEES = 16;
    public final static int ADMIN = 29;

    public final static int TRAVEL_CLUB = 17;
    public final static int ROOM_SERVICE = 18;
    public final static int CONCIERGE = 28;
    public final static int FUN_PICTURES = 34;


    public final static int GALLERY = 19;
    public final static int FRONTPAGE = 20;
    public final static int ALERTS = 21;
    public final static int RESORT_CREDIT = 22;

    public final static int TICKETS = 54;


    /**
     * 55 to 58 form one consecutive run of four ids.
     */
    public final static int LUMIPLAN_WEB = 55;
    public final static int LUMIPLAN_METEO = 56;
    public final static int LUMIPLAN_LIFTS = 57;
    public final static int LUMIPLAN_SKIMAP = 58;

    public final static int MODULE_WEATHER = 70;
    public final static int BOTFAQS = 81;
    public final static int MAPAS = 48;
    public final static int MODULE_HOUSEKEEPING = 74;
    public final static int MODULE_AMENITIES = 73;
    public final static int MOBILE_KEY = 75;

    public final static int MODULE_CHAT = 63;
    public final static int MODULE_FAQS = 64;
    public final static int MODULE_ONLINE_RADIO = 67;
    public final static int MODULE_EXTERNAL_POIS = 77;
    public final static int MODULE_EXTERNAL_RESTAURANTS = 78;
    public final static int MOBILE_EXTERNAL_TOURS = 79;
    public final static int MOBILE_TRIPADVISOR = 80;

    public final static int MODULE_INBOX = 59;
    public final static int MODULE_CHECKIN = 72;
    public final static int MODULE_WTDN_SHOWS = 71;

    public final static int MODULE_THEME_PARK_SHOWS = 51;


    public final static int SURVEYS = 23;
    public final static int HOW_TO_GET = 47;
    public final static int AUGMENTED_REALITY = 35;
    public final static int LETSPLAY = 37;
    public final static int MODULE_GUEST_SERVICE = 49;
    public final static int ONDEMAND_BOOKINGS = 38;
    public final static int WEBVIEW = 42;
    public final static int TRACK_TL = 44;
    public final static int VISIOBLOBE = 45;
    public final static int MODULE_ESTABLISHMENT_CALENDAR = 52;
    public final static int SOCIAL_NETWORKS = 53;

    /**
     * This group holds ids 24 to 27, 30 and 31, interleaved with ids declared elsewhere in the
     * class.
     */
    public final static int TEMPLATES = 26;
    public final static int STRINGS = 27;
    public final static int IMAGES = 31;
    public final static int WEDDINGS = 30;
    public final static int PRIVILEGES = 25;
    public final static int MEETME = 24;



    public final static int CAR_FINDER = 32;

}
