package com.jaltavo.binroundmobile;

public final class R {
    private R() {}

    public static final class color {
        public static final int blue_btn_bg_color = 0x7f050021;
        public static final int blue_btn_bg_pressed_color = 0x7f050022;
        public static final int button_text_color = 0x7f05002d;
        public static final int collection = 0x7f050032;
        public static final int colorAccent = 0x7f050033;
        public static final int colorPrimary = 0x7f050034;
        public static final int colorPrimaryDark = 0x7f050035;
        public static final int complete = 0x7f050036;
        public static final int complete_noWeight = 0x7f050037;
        public static final int container = 0x7f050038;
        public static final int cpb_blue = 0x7f050039;
        public static final int cpb_blue_dark = 0x7f05003a;
        public static final int cpb_green = 0x7f05003d;
        public static final int cpb_green_dark = 0x7f05003e;
        public static final int cpb_grey = 0x7f05003f;
        public static final int cpb_red = 0x7f050041;
        public static final int cpb_red_dark = 0x7f050042;
        public static final int cpb_white = 0x7f050043;
        public static final int delivery = 0x7f050044;
        public static final int error_stroke_color = 0x7f050071;
        public static final int exchange = 0x7f050072;
        public static final int float_transparent = 0x7f050073;
        public static final int gray_btn_bg_color = 0x7f050076;
        public static final int gray_btn_bg_pressed_color = 0x7f050077;
        public static final int live = 0x7f05007f;
        public static final int material_blue_grey_80 = 0x7f0501c7;
        public static final int material_blue_grey_90 = 0x7f0501c9;
        public static final int material_blue_grey_95 = 0x7f0501cb;
        public static final int material_deep_teal_20 = 0x7f0501ce;
        public static final int material_deep_teal_50 = 0x7f0501d0;
        public static final int onStop = 0x7f05026e;
        public static final int other1 = 0x7f05026f;
        public static final int other2 = 0x7f050270;
        public static final int red_btn_bg_color = 0x7f05027a;
        public static final int red_btn_bg_pressed_color = 0x7f05027b;
        public static final int silver = 0x7f050283;
        public static final int success_stroke_color = 0x7f050284;
        public static final int sweet_dialog_bg_color = 0x7f050285;
        public static final int text_color = 0x7f05028c;
        public static final int tip_return = 0x7f05028d;
        public static final int trans_success_stroke_color = 0x7f050290;
        public static final int wait_load = 0x7f050291;
        public static final int warning_stroke_color = 0x7f050292;
        public static final int wasted = 0x7f050293;
        public static final int wastedtruck = 0x7f050294;

        private color() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060051;
        public static final int activity_vertical_margin = 0x7f060052;
        public static final int round_item_text_size = 0x7f060272;

        private dimen() {}
    }

    public static final class drawable {
        public static final int back = 0x7f070074;
        public static final int capturecustomer = 0x7f07007e;
        public static final int capturecustomeronclick = 0x7f07007f;
        public static final int capturedriver = 0x7f070080;
        public static final int capturedriveronclick = 0x7f070081;
        public static final int changeimagecapturecust = 0x7f070082;
        public static final int changeimagecapturedriver = 0x7f070083;
        public static final int changeimageclearcust = 0x7f070084;
        public static final int changeimagecleardriver = 0x7f070085;
        public static final int changeimagecncl = 0x7f070086;
        public static final int changeimagefinish = 0x7f070087;
        public static final int changeimagegetjobs = 0x7f070088;
        public static final int changeimagephotos = 0x7f070089;
        public static final int clearcustomer = 0x7f07008a;
        public static final int clearcustomeronclick = 0x7f07008b;
        public static final int cleardriver = 0x7f07008c;
        public static final int cleardriveronclick = 0x7f07008d;
        public static final int cncl = 0x7f07008e;
        public static final int cnclonclick = 0x7f07008f;
        public static final int engineer = 0x7f070097;
        public static final int finish = 0x7f07009a;
        public static final int finishonclick = 0x7f07009b;
        public static final int getjobs = 0x7f07009c;
        public static final int getjobsonclick = 0x7f07009d;
        public static final int history = 0x7f07009f;
        public static final int ic_launcher_background = 0x7f0700a5;
        public static final int ic_launcher_foreground = 0x7f0700a6;
        public static final int ic_menu_manage = 0x7f0700aa;
        public static final int jobdetailstab = 0x7f0700b2;
        public static final int jobweights = 0x7f0700b3;
        public static final int layout_backbutton = 0x7f0700b4;
        public static final int list_seporator = 0x7f0700b5;
        public static final int logo = 0x7f0700b6;
        public static final int maps = 0x7f0700bf;
        public static final int nav_getjobs = 0x7f0700ef;
        public static final int nav_sync = 0x7f0700f0;
        public static final int photos = 0x7f0700fe;
        public static final int photosonclick = 0x7f0700ff;
        public static final int photostab = 0x7f070100;
        public static final int scheduler = 0x7f070107;
        public static final int setup = 0x7f070108;
        public static final int side_nav_bar = 0x7f070109;
        public static final int signtab = 0x7f07010a;
        public static final int vehicles = 0x7f070110;

        private drawable() {}
    }

    public static final class id {
        public static final int ImageView03 = 0x7f080005;
        public static final int RelativeLayout01 = 0x7f080008;
        public static final int RelativeLayout02 = 0x7f080009;
        public static final int SiteDetails = 0x7f08000f;
        public static final int TableRow1 = 0x7f080012;
        public static final int TableRow10 = 0x7f080013;
        public static final int TableRow11 = 0x7f080014;
        public static final int TableRow12 = 0x7f080015;
        public static final int TableRow13 = 0x7f080016;
        public static final int TableRow14 = 0x7f080017;
        public static final int TableRow15 = 0x7f080018;
        public static final int TableRow16 = 0x7f080019;
        public static final int TableRow17 = 0x7f08001a;
        public static final int TableRow18 = 0x7f08001b;
        public static final int TableRow2 = 0x7f08001c;
        public static final int TableRow4 = 0x7f08001d;
        public static final int TableRow6 = 0x7f08001e;
        public static final int TableRow7 = 0x7f08001f;
        public static final int TableRow9 = 0x7f080020;
        public static final int TextView01 = 0x7f080021;
        public static final int View01 = 0x7f080022;
        public static final int View02 = 0x7f080023;
        public static final int View06 = 0x7f080024;
        public static final int appBarLayout = 0x7f080062;
        public static final int btnAddPhoto = 0x7f080071;
        public static final int btnBack = 0x7f080072;
        public static final int btnCancel = 0x7f080073;
        public static final int btnChangeBarcodeBack = 0x7f080074;
        public static final int btnChangeBinBack = 0x7f080075;
        public static final int btnChangeBinRef = 0x7f080076;
        public static final int btnChangeBinRefBack = 0x7f080077;
        public static final int btnChangeBinType = 0x7f080078;
        public static final int btnChangeCompleteBack = 0x7f080079;
        public static final int btnChangeNotes = 0x7f08007a;
        public static final int btnChangeNotesBack = 0x7f08007b;
        public static final int btnChangeOrderNo = 0x7f08007c;
        public static final int btnChangeOrderNoBack = 0x7f08007d;
        public static final int btnChangeQty = 0x7f08007e;
        public static final int btnChangeQtyBack = 0x7f08007f;
        public static final int btnChangeWeights = 0x7f080080;
        public static final int btnChangeWeightsBack = 0x7f080081;
        public static final int btnClear = 0x7f0802f0;
        public static final int btnClearScales = 0x7f080082;
        public static final int btnClose = 0x7f080083;
        public static final int btnConfirm = 0x7f0802d6;
        public static final int btnConfirmWeight = 0x7f080084;
        public static final int btnFinish = 0x7f080085;
        public static final int btnNegative = 0x7f080086;
        public static final int btnPositive = 0x7f080087;
        public static final int btnProcess = 0x7f080088;
        public static final int btnReadWeight = 0x7f080089;
        public static final int btnRequestChangeBarcode = 0x7f08008a;
        public static final int btnRequestChangeBinRef = 0x7f08008b;
        public static final int btnRequestChangeBinType = 0x7f08008c;
        public static final int btnRequestChangeNotes = 0x7f08008d;
        public static final int btnRequestChangeOrderNo = 0x7f08008e;
        public static final int btnRequestChangeQty = 0x7f08008f;
        public static final int btnRequestComplete = 0x7f080090;
        public static final int btnRequestWasted = 0x7f080091;
        public static final int btnSubmit = 0x7f080092;
        public static final int btnUndoWasted = 0x7f080093;
        public static final int btnWastedBack = 0x7f080094;
        public static final int btnWastedTrip = 0x7f080095;
        public static final int cbHideComplete = 0x7f080099;
        public static final int chat_linear_layout = 0x7f0800a1;
        public static final int companyImage = 0x7f0800ac;
        public static final int container = 0x7f0800af;
        public static final int detail = 0x7f0800c7;
        public static final int divider = 0x7f0800cf;
        public static final int drawer_layout = 0x7f0800d6;
        public static final int driverMessage = 0x7f0800d7;
        public static final int drivermessage = 0x7f0800d8;
        public static final int drivername = 0x7f0800d9;
        public static final int drivertime = 0x7f0800da;
        public static final int etActual = 0x7f0802d7;
        public static final int etBarcode = 0x7f0800ea;
        public static final int etBinRef = 0x7f0800eb;
        public static final int etNotes = 0x7f0800ec;
        public static final int etOrderNo = 0x7f0800ed;
        public static final int etQty = 0x7f0800ee;
        public static final int etWasted = 0x7f0800ef;
        public static final int etWeight = 0x7f0800f0;
        public static final int image = 0x7f080118;
        public static final int imageView = 0x7f080119;
        public static final int input_message = 0x7f08011c;
        public static final int item_UID = 0x7f080120;
        public static final int item_account = 0x7f080121;
        public static final int item_add1 = 0x7f080122;
        public static final int item_barcode = 0x7f080123;
        public static final int item_binRef = 0x7f080124;
        public static final int item_binType = 0x7f080125;
        public static final int item_collections = 0x7f080126;
        public static final int item_complete_job_time = 0x7f080127;
        public static final int item_contact = 0x7f080128;
        public static final int item_container = 0x7f080129;
        public static final int item_custOrder = 0x7f08012a;
        public static final int item_custSig = 0x7f08012b;
        public static final int item_custname = 0x7f08012c;
        public static final int item_driver = 0x7f08012d;
        public static final int item_driverSig = 0x7f08012e;
        public static final int item_edit_notes = 0x7f08012f;
        public static final int item_email = 0x7f080130;
        public static final int item_engine = 0x7f080131;
        public static final int item_expected = 0x7f080132;
        public static final int item_host = 0x7f080133;
        public static final int item_id = 0x7f080134;
        public static final int item_ignore_barcodes = 0x7f080135;
        public static final int item_ignore_next_item = 0x7f080136;
        public static final int item_ignore_photos = 0x7f080137;
        public static final int item_ignore_process = 0x7f080138;
        public static final int item_ignore_signatures = 0x7f080139;
        public static final int item_ignore_weights = 0x7f08013a;
        public static final int item_job_actual = 0x7f08013b;
        public static final int item_job_binRef = 0x7f08013c;
        public static final int item_job_binType = 0x7f08013d;
        public static final int item_job_custOrder = 0x7f08013e;
        public static final int item_job_notes = 0x7f08013f;
        public static final int item_job_siteaddress = 0x7f080140;
        public static final int item_job_wasteCode = 0x7f080141;
        public static final int item_job_wasteType = 0x7f080142;
        public static final int item_line1 = 0x7f080143;
        public static final int item_line2 = 0x7f080144;
        public static final int item_name = 0x7f080145;
        public static final int item_notes = 0x7f080146;
        public static final int item_on_route_time = 0x7f080147;
        public static final int item_param = 0x7f080148;
        public static final int item_pass_remove = 0x7f080149;
        public static final int item_phone = 0x7f08014a;
        public static final int item_photos = 0x7f08014b;
        public static final int item_port = 0x7f08014c;
        public static final int item_round_item_id = 0x7f08014d;
        public static final int item_round_no = 0x7f08014e;
        public static final int item_scales = 0x7f08014f;
        public static final int item_serial = 0x7f080150;
        public static final int item_site = 0x7f080151;
        public static final int item_siteaddress = 0x7f080152;
        public static final int item_start_job_time = 0x7f080153;
        public static final int item_status = 0x7f080154;
        public static final int item_vehicle = 0x7f080156;
        public static final int item_wasteCode = 0x7f080157;
        public static final int item_wasteType = 0x7f080158;
        public static final int item_wastedReason = 0x7f080159;
        public static final int item_weight = 0x7f08015a;
        public static final int jobList = 0x7f08015b;
        public static final int jobdetails = 0x7f08015c;
        public static final int lblAccount = 0x7f080161;
        public static final int lblBinRef = 0x7f080162;
        public static final int lblBinType = 0x7f080163;
        public static final int lblChangeBarcode = 0x7f080164;
        public static final int lblChangeBinRef = 0x7f080165;
        public static final int lblChangeBinType = 0x7f080166;
        public static final int lblChangeCompleteBack = 0x7f080167;
        public static final int lblChangeNotes = 0x7f080168;
        public static final int lblChangeOrderNo = 0x7f080169;
        public static final int lblChangeQty = 0x7f08016a;
        public static final int lblChangeWeights = 0x7f08016b;
        public static final int lblCollections = 0x7f08016c;
        public static final int lblCompleteJobTime = 0x7f08016d;
        public static final int lblContact = 0x7f08016e;
        public static final int lblCustName = 0x7f08016f;
        public static final int lblCustOrder = 0x7f080170;
        public static final int lblCustSig = 0x7f080171;
        public static final int lblDriver = 0x7f080172;
        public static final int lblDriverCustSign = 0x7f080173;
        public static final int lblDriverSig = 0x7f080174;
        public static final int lblDriverUserID = 0x7f080175;
        public static final int lblDriverUserIDBG = 0x7f080176;
        public static final int lblEmail = 0x7f080177;
        public static final int lblExpectedQty = 0x7f080178;
        public static final int lblID = 0x7f080179;
        public static final int lblJobDetails = 0x7f08017a;
        public static final int lblJobTimes = 0x7f08017b;
        public static final int lblName = 0x7f08017c;
        public static final int lblNotes = 0x7f08017d;
        public static final int lblOnRouteTime = 0x7f08017e;
        public static final int lblPrintName = 0x7f08017f;
        public static final int lblQty = 0x7f080180;
        public static final int lblRoundItemID = 0x7f080181;
        public static final int lblRoundNo = 0x7f080182;
        public static final int lblSerial = 0x7f080183;
        public static final int lblSiteAddress = 0x7f080184;
        public static final int lblSiteInfo = 0x7f080185;
        public static final int lblSitePhone = 0x7f080186;
        public static final int lblStartJobTime = 0x7f080187;
        public static final int lblStatus = 0x7f080188;
        public static final int lblTerms = 0x7f080189;
        public static final int lblTitle = 0x7f08018a;
        public static final int lblUserID = 0x7f08018b;
        public static final int lblUserIDBG = 0x7f08018c;
        public static final int lblVehicle = 0x7f08018d;
        public static final int lblWasteCode = 0x7f08018e;
        public static final int lblWasteType = 0x7f08018f;
        public static final int lblWasted = 0x7f080190;
        public static final int lblWastedReason = 0x7f080191;
        public static final int lblWeights = 0x7f080192;
        public static final int lblbarcode = 0x7f080193;
        public static final int lblorderNo = 0x7f080194;
        public static final int lblsequence = 0x7f080195;
        public static final int lblserialinfo = 0x7f080196;
        public static final int lblweight = 0x7f080197;
        public static final int llChangeBarcode = 0x7f08019f;
        public static final int llChangeBinRef = 0x7f0801a0;
        public static final int llChangeBinType = 0x7f0801a1;
        public static final int llChangeNotes = 0x7f0801a2;
        public static final int llChangeOrderRef = 0x7f0801a3;
        public static final int llChangeQty = 0x7f0801a4;
        public static final int llComplete = 0x7f0801a5;
        public static final int llWasted = 0x7f0801a6;
        public static final int main_swipe = 0x7f0801a8;
        public static final int maingridcontainer = 0x7f0801a9;
        public static final int message = 0x7f0801c3;
        public static final int messageBox = 0x7f0801c4;
        public static final int messageList = 0x7f0801c5;
        public static final int myview = 0x7f0801e7;
        public static final int name = 0x7f0801e8;
        public static final int nav_Complete = 0x7f0801e9;
        public static final int nav_Settings = 0x7f0801ea;
        public static final int nav_cancel = 0x7f0801eb;
        public static final int nav_complete = 0x7f0801ec;
        public static final int nav_cust_signature = 0x7f0801ed;
        public static final int nav_driver_signature = 0x7f0801ee;
        public static final int nav_getJobs = 0x7f0801ef;
        public static final int nav_get_supp_tables = 0x7f0801f0;
        public static final int nav_goBack = 0x7f0801f1;
        public static final int nav_main = 0x7f0801f2;
        public static final int nav_messages = 0x7f0801f3;
        public static final int nav_parameters = 0x7f0801f4;
        public static final int nav_photos = 0x7f0801f5;
        public static final int nav_save = 0x7f0801f6;
        public static final int nav_view = 0x7f0801f7;
        public static final int nav_weight = 0x7f0801f8;
        public static final int paramsheadergrid = 0x7f08020d;
        public static final int photos = 0x7f080217;
        public static final int phototab = 0x7f080218;
        public static final int rlRoundItemDetails = 0x7f08022e;
        public static final int rlWeight = 0x7f08022f;
        public static final int roundList = 0x7f080230;
        public static final int scrollView1 = 0x7f08023c;
        public static final int send_message_btn = 0x7f08024c;
        public static final int serialHeader = 0x7f08024d;
        public static final int spBinType = 0x7f08025a;
        public static final int tabHost = 0x7f080274;
        public static final int tabcontent = 0x7f080276;
        public static final int tabhost = 0x7f080277;
        public static final int tableRow1 = 0x7f080278;
        public static final int tableRow19 = 0x7f080279;
        public static final int tableRow2 = 0x7f08027a;
        public static final int tableRow20 = 0x7f08027b;
        public static final int tableRow21 = 0x7f08027c;
        public static final int tableRow22 = 0x7f08027d;
        public static final int tableRow23 = 0x7f08027e;
        public static final int tableRow24 = 0x7f08027f;
        public static final int tableRow3 = 0x7f080280;
        public static final int tableRow5 = 0x7f080281;
        public static final int tableRow8 = 0x7f080282;
        public static final int text = 0x7f080290;
        public static final int time = 0x7f0802a0;
        public static final int toolbar = 0x7f0802a6;
        public static final int trWasted = 0x7f0802aa;
        public static final int trWasted2 = 0x7f0802ab;
        public static final int trWeights = 0x7f0802ac;
        public static final int tv1 = 0x7f0802b5;
        public static final int tvEngine = 0x7f0802b7;
        public static final int tvHost = 0x7f0802b8;
        public static final int tvInternet = 0x7f0802b9;
        public static final int tvNotes = 0x7f0802d8;
        public static final int tvParam = 0x7f0802ba;
        public static final int tvPort = 0x7f0802bb;
        public static final int tvScales = 0x7f0802bc;
        public static final int usermessage = 0x7f0802c2;
        public static final int weightList = 0x7f0802cd;

        private id() {}
    }

    public static final class layout {
        public static final int app_bar_binround_mobile = 0x7f0b001d;
        public static final int app_bar_binround_round_item_edit_mobile = 0x7f0b001e;
        public static final int app_bar_binround_round_item_mobile = 0x7f0b001f;
        public static final int app_bar_options = 0x7f0b0020;
        public static final int binround_mobile = 0x7f0b0021;
        public static final int binround_mobile_detail = 0x7f0b0022;
        public static final int content_binround_edit_item_mobile = 0x7f0b0023;
        public static final int content_binround_item_mobile = 0x7f0b0024;
        public static final int content_binround_mobile = 0x7f0b0025;
        public static final int content_options = 0x7f0b0026;
        public static final int items = 0x7f0b0037;
        public static final int messages = 0x7f0b004a;
        public static final int jaltavo_base_activity = 0x7f0b004b;
        public static final int nav_header_binround_mobile = 0x7f0b006a;
        public static final int options = 0x7f0b007a;
        public static final int round = 0x7f0b007d;
        public static final int round_item = 0x7f0b007e;
        public static final int round_item_add_weight = 0x7f0b007f;
        public static final int round_item_alert = 0x7f0b0094;
        public static final int round_item_barcode = 0x7f0b0080;
        public static final int round_item_change_bin_ref = 0x7f0b0081;
        public static final int round_item_change_bin_type = 0x7f0b0082;
        public static final int round_item_change_notes = 0x7f0b0083;
        public static final int round_item_change_order_no = 0x7f0b0084;
        public static final int round_item_change_qty = 0x7f0b0085;
        public static final int round_item_complete = 0x7f0b0086;
        public static final int round_item_indicator = 0x7f0b0095;
        public static final int round_item_job_details = 0x7f0b0087;
        public static final int round_item_main_details = 0x7f0b0088;
        public static final int round_item_notes = 0x7f0b0089;
        public static final int round_item_photos = 0x7f0b008a;
        public static final int round_item_wasted = 0x7f0b008b;
        public static final int rounditems_list = 0x7f0b008c;
        public static final int signlayout = 0x7f0b0090;
        public static final int spinner_item = 0x7f0b0091;
        public static final int weights = 0x7f0b0093;

        private layout() {}
    }

    public static final class menu {
        public static final int binround_mobile_drawer = 0x7f0d0000;
        public static final int binround_round_item_edit_mobile_draw = 0x7f0d0001;
        public static final int binround_round_item_mobile_draw = 0x7f0d0002;
        public static final int options_drawer = 0x7f0d0003;

        private menu() {}
    }

    public static final class mipmap {
        public static final int binround = 0x7f0e0000;
        public static final int ic_launcher = 0x7f0e0001;
        public static final int ic_launcher_round = 0x7f0e0002;

        private mipmap() {}
    }

    public static final class string {
        public static final int Path = 0x7f100001;
        public static final int WCL = 0x7f100002;
        public static final int WML = 0x7f100003;
        public static final int app_name = 0x7f100020;
        public static final int billing_ref = 0x7f100022;
        public static final int body = 0x7f100023;
        public static final int character_set = 0x7f10002d;
        public static final int engine = 0x7f100034;
        public static final int host = 0x7f10003b;
        public static final int message_ref = 0x7f100066;
        public static final int navigation_drawer_close = 0x7f10009f;
        public static final int navigation_drawer_open = 0x7f1000a0;
        public static final int originator = 0x7f1000a1;
        public static final int param = 0x7f1000a2;
        public static final int password = 0x7f1000a3;
        public static final int port = 0x7f1000a9;
        public static final int printer = 0x7f1000aa;
        public static final int product = 0x7f1000ab;
        public static final int remote_service_connected = 0x7f1000b2;
        public static final int remote_service_disconnected = 0x7f1000b3;
        public static final int remote_service_started = 0x7f1000b4;
        public static final int remote_service_stopped = 0x7f1000b5;
        public static final int reply_data = 0x7f1000b6;
        public static final int reply_meth = 0x7f1000b7;
        public static final int status = 0x7f1000b9;
        public static final int test_track = 0x7f1000bb;
        public static final int uid = 0x7f1000bc;
        public static final int username = 0x7f1000bd;
        public static final int validity = 0x7f1000be;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 0x7f110007;
        public static final int AppTheme_AppBarOverlay = 0x7f110008;
        public static final int AppTheme_NoActionBar = 0x7f110009;
        public static final int AppTheme_PopupOverlay = 0x7f11000a;

        private style() {}
    }

    public static final class xml {
        public static final int provider_paths = 0x7f130000;

        private xml() {}
    }
}
