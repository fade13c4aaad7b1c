/*
 * Holds one record of text fields and exposes each through a getter, except email, which has none.
 * There are no setters: the package-private fields can only be filled by code in this package or
 * by reflection. A field that was never filled reads as null.
 */
package info.cleanup.customer;

public class Contact {
    String email;
    String nama_pengirim;
    String id_stn;
    String id_usr;
    String no_telp;
    String tgl_ptp;
    String image;
    String image1;
    String image2;
    String image3;
    String isi_keluhan;
    String id;
    String flight_num;
    String image4;

    public String getFlight_num(){
        return flight_num;
    }
    /**
     * Returns nama_pengirim. The getter name does not match the field name.
     */
    public String getNama() {
        return this.nama_pengirim;
    }
    public String getId_stn() {
        return this.id_stn;
    }
    public String getId_usr() {
        return this.id_usr;
    }
    public String getNo_telp() {
        return this.no_telp;
    }
    public String getTgl_ptp() {
        return this.tgl_ptp;
    }
    public String getImage() {
        return this.image;
    }
    public String getImage1() {
        return this.image1;
    }
    public String getImage2() {
        return this.image2;
    }
    public String getImage3() {
        return this.image3;
    }
    public String getImage4() { return this.image4;}
    public String getId() {
        return this.id;
    }

    /**
     * Returns isi_keluhan under the shorter name getIsi_kel.
     */
    public String getIsi_kel() {
        return this.isi_keluhan;
    }

}
