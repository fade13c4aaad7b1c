package info.cleanup.customer;

/**
 * One station of the spinner in UpdateActivity.
 */
public class ModelSiswa {
    private String idSiswa, kodeSiswa, nama;

    public String getIdSiswa() {
        return idSiswa;
    }
    public void setIdSiswa(String idSiswa) {
        this.idSiswa = idSiswa;
    }
    public String getKodeSiswa() {
        return kodeSiswa;
    }
    public void setKodeSiswa(String kodeSiswa) {
        this.kodeSiswa = kodeSiswa;
    }
    public String getNama() {
        return nama;
    }
    public void setNama(String nama) {
        this.nama = nama;
    }
}
