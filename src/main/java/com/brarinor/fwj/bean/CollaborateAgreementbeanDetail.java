/*
 * Holds a response with a result code, a message and a single agreement record rather than a list,
 * with the same record fields as the list response. Unlike that list bean, neither this class nor
 * its Data class implements Serializable, so instances can't go through Java serialization as they
 * stand. The data field has package access, so code in the same package can reach it directly as
 * well as through getData and setData.
 */
package com.brarinor.fwj.bean;

public class CollaborateAgreementbeanDetail {

    private int result;
    private String msg;
    /**
     * No access modifier, so any class in com.brarinor.fwj.bean can read and write it without the
     * accessors; it is null until set.
     */
    Data data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested class, so a record can be built on its own. Its fields mirror the list bean's
     * record, but the two types are distinct and a value of one can't be assigned to the other.
     */
    public static class Data {
        private String bPartySignedPeople;
        private String bPartySignedPeopleLoginName;
        /**
         * int field, so an unset id reads 0.
         */
        private int id;
        private String signingCompanyId;
        private String firstParty;
        private String bParty;
        private String bPartyCompanyId;
        private String signedPeople;
        private String agreement;
        private String agreementUrl;

        public String getbPartySignedPeople() {
            return bPartySignedPeople;
        }

        public void setbPartySignedPeople(String bPartySignedPeople) {
            this.bPartySignedPeople = bPartySignedPeople;
        }

        public String getbPartySignedPeopleLoginName() {
            return bPartySignedPeopleLoginName;
        }

        public void setbPartySignedPeopleLoginName(String bPartySignedPeopleLoginName) {
            this.bPartySignedPeopleLoginName = bPartySignedPeopleLoginName;
        }

        /**
         * This lower-case-b pair and getBParty/setBParty below both go to the same bParty field.
         */
        public String getbParty() {
            return bParty;
        }

        public void setbParty(String bParty) {
            this.bParty = bParty;
        }

        /**
         * Shares the bPartyCompanyId field with getBPartyCompanyId/setBPartyCompanyId.
         */
        public String getbPartyCompanyId() {
            return bPartyCompanyId;
        }

        public void setbPartyCompanyId(String bPartyCompanyId) {
            this.bPartyCompanyId = bPartyCompanyId;
        }

        public String getAgreementUrl() {
            return agreementUrl;
        }

        public void setAgreementUrl(String agreementUrl) {
            this.agreementUrl = agreementUrl;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSigningCompanyId() {
            return signingCompanyId;
        }

        public void setSigningCompanyId(String signingCompanyId) {
            this.signingCompanyId = signingCompanyId;
        }

        public String getFirstParty() {
            return firstParty;
        }

        public void setFirstParty(String firstParty) {
            this.firstParty = firstParty;
        }

        public String getBParty() {
            return bParty;
        }

        public void setBParty(String bParty) {
            this.bParty = bParty;
        }

        public String getBPartyCompanyId() {
            return bPartyCompanyId;
        }

        public void setBPartyCompanyId(String bPartyCompanyId) {
            this.bPartyCompanyId = bPartyCompanyId;
        }

        public String getSignedPeople() {
            return signedPeople;
        }

        public void setSignedPeople(String signedPeople) {
            this.signedPeople = signedPeople;
        }

        public String getAgreement() {
            return agreement;
        }

        public void setAgreement(String agreement) {
            this.agreement = agreement;
        }
    }}
