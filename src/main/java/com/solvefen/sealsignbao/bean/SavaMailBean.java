/*
 * Serializable holder for a list of Email receivers. The setter stores the given list reference
 * and the getter returns that same reference.
 */
package com.solvefen.sealsignbao.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SavaMailBean implements Serializable {
    private ArrayList<Email> MailReceiver;

    public ArrayList<Email> getMailReceiver() {
        return MailReceiver;
    }

    public void setMailReceiver(ArrayList<Email> mailReceiver) {
        MailReceiver = mailReceiver;
    }
}
