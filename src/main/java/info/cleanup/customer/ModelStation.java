/*
 * Holds one station's id, code and name as plain strings, each with a getter and setter. There are
 * no checks, and every field is null until set.
 */
package info.cleanup.customer;

/**
 * One station of the spinner in UpdateActivity.
 */
public class ModelStation {
    private String idStation, kodeStation, nama;

    public String getIdStation() {
        return idStation;
    }
    public void setIdStation(String idStation) {
        this.idStation = idStation;
    }
    public String getKodeStation() {
        return kodeStation;
    }
    public void setKodeStation(String kodeStation) {
        this.kodeStation = kodeStation;
    }
    public String getNama() {
        return nama;
    }
    public void setNama(String nama) {
        this.nama = nama;
    }
}
