/*
 * Four issue reasons, each paired with a fixed string code returned by getRepresent; for example,
 * PASSWORD_REGISTRATION gives "password2".
 */
package com.cybenia.ash.init.domain;

public enum IssueReason {
    PASSWORD_LOGIN("password"), PASSWORD_REGISTRATION("password2"), CONTRACT_NOT_MINE("contract_not_mine"), CONTRACT_NOT_FOUND("contract_not_found");

    private String represent;

    IssueReason(String represent) {
        this.represent = represent;
    }

    public String getRepresent() {
        return represent;
    }
}
