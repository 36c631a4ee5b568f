/*
 * Flat holder of a contract's id, status code and PDF address, with plain accessors.
 */
package com.example.zonghenggongkao.Bean;

/**
 * One contract: its id, its PDF and its status (1 尚未签署, 2 后台制定中, 3 填写信息成功, 4 签署成功).
 */
public class SignContractBean {
    private int contractId;
    /**
     * Defaults to 0 when absent, which is none of the four listed codes.
     */
    private int status;
    private String pdfUri;

    public int getContractId() {
        return contractId;
    }

    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPdfUri() {
        return pdfUri;
    }

    public void setPdfUri(String pdfUri) {
        this.pdfUri = pdfUri;
    }
}
