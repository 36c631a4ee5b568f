/*
 * A mutable form holder for a contract. It keeps the contract id plus the signer's name, gender
 * code, age, phone numbers, identity card text, address, QQ number, email, and an emergency
 * contact with relationship. Every field has a plain getter and setter with no checks.
 */
package com.example.zonghenggongkao.Bean;

/**
 * The personal details filled in for a contract before it is drawn up.
 */
public class ContractSubmitBean {
    /**
     * Links these details to the contract being drawn up; it is 0 if never set.
     */
    private int contractId;
    private String name;
    /** 1 男, 2 女. */
    private int gender;
    /**
     * An int that defaults to 0, so an unset age cannot be told apart from an entered 0.
     */
    private int age;
    private String mobile;
    /**
     * Stored as text, so the value, including any trailing check letter, is kept exactly as typed;
     * nothing here validates it.
     */
    private String idCard;
    private String address;
    /**
     * The field name is upper-case QQ, and its accessors getQQ and setQQ keep that case.
     */
    private String QQ;
    private String email;
    private String emergencyPerson;
    private String emergencyMobile;
    private String emergencyRelationship;

    public int getContractId() {
        return contractId;
    }

    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmergencyPerson() {
        return emergencyPerson;
    }

    public void setEmergencyPerson(String emergencyPerson) {
        this.emergencyPerson = emergencyPerson;
    }

    public String getEmergencyMobile() {
        return emergencyMobile;
    }

    public void setEmergencyMobile(String emergencyMobile) {
        this.emergencyMobile = emergencyMobile;
    }

    public String getEmergencyRelationship() {
        return emergencyRelationship;
    }

    public void setEmergencyRelationship(String emergencyRelationship) {
        this.emergencyRelationship = emergencyRelationship;
    }
}
