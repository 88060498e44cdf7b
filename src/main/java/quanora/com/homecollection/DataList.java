/*
 * Carries one appointment or delivery row as plain String fields with getters and setters, and
 * performs no parsing or checks. Amounts, flags and dates all stay text, so a caller parses them
 * and handles null for any field that was never set.
 */
package quanora.com.homecollection;

/**
 * One appointment row (MainActivity) or report delivery row (HomePageDelivery), as read from the
 * web service's JSON.
 */
public class DataList {

    /**
     * Every field starts as null and stays null until its setter is called, so a getter returns
     * null for any key the reply lacked.
     */
    private String address;
    private String appointmentID;
    /**
     * In the records a barcode is "" until collection stores one, e.g. "BC9001". The service
     * refuses a barcode it already holds.
     */
    private String barcodeNo;
    private String canCel_image;
    private String cancel_Reason;
    private String deleveryDone_date;
    /**
     * Kept apart from deleveryDone_date; the class never relates the two dates.
     */
    private String devilerydate;
    /**
     * Amounts such as this, grossamt, netAmount and paidamount are decimal text, e.g. "600" in the
     * service's records, so summing them needs parsing first.
     */
    private String discontotal;
    private String dispachPhoto;
    private String gender;
    private String grossamt;
    private String id;
    /**
     * Is_JC in the service's records goes from "0" to "1" when a journey is completed, and its
     * JC_DateTime is filled at the same time.
     */
    private String is_JC;
    private String IS_JS;
    /**
     * In the service's appointment records, isCancel is the text "0" or "1". It turns "1" once a
     * cancellation is recorded, so it must be compared as a string rather than as a boolean.
     */
    private String isCancel;
    private String isDeleveryDone;
    private String isPredetic;
    private String isReportDispatch_JS;
    private String isReportJ_cancel;
    private String isUrgent;
    private String isVip;
    /**
     * The records' ItemName is a comma-separated list of name@price entries, e.g. "Blood Sugar
     * Fasting@100,HbA1c@350", and it is "" when no test is chosen.
     */
    private String itemname;
    private String JC_DateTime;
    private String JS_DateTime;
    private String ledgerTransactionNo;
    private String mobile;
    private String netAmount;
    private String paidamount;
    /**
     * Photo fields in the records hold file names built from the appointment ID, such as
     * "HC1002_Patient.jpg", "HC1002_Sample.jpg", "HC1002_TRF.jpg" and "HC1002_Cancel.jpg", and not
     * the image bytes.
     */
    private String patient_Photo;
    private String phlebo_jc;
    /**
     * The pickup date and time are separate strings. This class never combines or validates them.
     */
    private String pickupDate;
    private String pickupTime;
    private String pincode;
    /**
     * Patient name as shown on the rows. The records key it PName, and the tests use it to find a
     * new booking.
     */
    private String PName;
    private String report_js;
    private String reportJ_cancelDate;
    private String reportJ_cancelReason;
    private String sample_Photo;
    /**
     * Only a setter exists for this field, so the value can be stored but not read through this
     * class.
     */
    private String status;
    private String TRF_Image;
    private String zone;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAppointmentID() {
        return appointmentID;
    }

    public void setAppointmentID(String appointmentID) {
        this.appointmentID = appointmentID;
    }

    public String getBarcodeNo() {
        return barcodeNo;
    }

    public void setBarcodeNo(String barcodeNo) {
        this.barcodeNo = barcodeNo;
    }

    public String getCanCel_image() {
        return canCel_image;
    }

    public void setCanCel_image(String canCel_image) {
        this.canCel_image = canCel_image;
    }

    public void setCancel_Reason(String cancel_Reason) {
        this.cancel_Reason = cancel_Reason;
    }

    public String getDeleveryDone_date() {
        return deleveryDone_date;
    }

    public void setDeleveryDone_date(String deleveryDone_date) {
        this.deleveryDone_date = deleveryDone_date;
    }

    public String getDevilerydate() {
        return devilerydate;
    }

    public void setDevilerydate(String devilerydate) {
        this.devilerydate = devilerydate;
    }

    public String getDiscontotal() {
        return discontotal;
    }

    public void setDiscontotal(String discontotal) {
        this.discontotal = discontotal;
    }

    public String getDispachPhoto() {
        return dispachPhoto;
    }

    public void setDispachPhoto(String dispachPhoto) {
        this.dispachPhoto = dispachPhoto;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGrossamt() {
        return grossamt;
    }

    public void setGrossamt(String grossamt) {
        this.grossamt = grossamt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_JC() {
        return is_JC;
    }

    public void setIs_JC(String is_JC) {
        this.is_JC = is_JC;
    }

    public String getIS_JS() {
        return IS_JS;
    }

    public void setIS_JS(String IS_JS) {
        this.IS_JS = IS_JS;
    }

    public String getIsCancel() {
        return isCancel;
    }

    public void setIsCancel(String isCancel) {
        this.isCancel = isCancel;
    }

    public String getIsDeleveryDone() {
        return isDeleveryDone;
    }

    public void setIsDeleveryDone(String isDeleveryDone) {
        this.isDeleveryDone = isDeleveryDone;
    }

    public String getIsPredetic() {
        return isPredetic;
    }

    public void setIsPredetic(String isPredetic) {
        this.isPredetic = isPredetic;
    }

    public String getIsReportDispatch_JS() {
        return isReportDispatch_JS;
    }

    public void setIsReportDispatch_JS(String isReportDispatch_JS) {
        this.isReportDispatch_JS = isReportDispatch_JS;
    }

    public String getIsReportJ_cancel() {
        return isReportJ_cancel;
    }

    public void setIsReportJ_cancel(String isReportJ_cancel) {
        this.isReportJ_cancel = isReportJ_cancel;
    }

    public String getIsUrgent() {
        return isUrgent;
    }

    public void setIsUrgent(String isUrgent) {
        this.isUrgent = isUrgent;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public void setJC_DateTime(String JC_DateTime) {
        this.JC_DateTime = JC_DateTime;
    }

    public String getJS_DateTime() {
        return JS_DateTime;
    }

    public void setJS_DateTime(String JS_DateTime) {
        this.JS_DateTime = JS_DateTime;
    }

    public void setLedgerTransactionNo(String ledgerTransactionNo) {
        this.ledgerTransactionNo = ledgerTransactionNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(String netAmount) {
        this.netAmount = netAmount;
    }

    public void setPaidamount(String paidamount) {
        this.paidamount = paidamount;
    }

    public void setPatient_Photo(String patient_Photo) {
        this.patient_Photo = patient_Photo;
    }

    public void setPhlebo_jc(String phlebo_jc) {
        this.phlebo_jc = phlebo_jc;
    }

    public String getPickupDate() {
        return pickupDate;
    }

    public void setPickupDate(String pickupDate) {
        this.pickupDate = pickupDate;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getPName() {
        return PName;
    }

    public void setPName(String PName) {
        this.PName = PName;
    }

    public void setReport_js(String report_js) {
        this.report_js = report_js;
    }

    public String getReportJ_cancelDate() {
        return reportJ_cancelDate;
    }

    public void setReportJ_cancelDate(String reportJ_cancelDate) {
        this.reportJ_cancelDate = reportJ_cancelDate;
    }

    public void setReportJ_cancelReason(String reportJ_cancelReason) {
        this.reportJ_cancelReason = reportJ_cancelReason;
    }

    public void setSample_Photo(String sample_Photo) {
        this.sample_Photo = sample_Photo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTRF_Image(String TRF_Image) {
        this.TRF_Image = TRF_Image;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
