package com.evsanor.pressreader.android.registration;

import com.evsanor.lnc.android.R;
import android.util.SparseArray;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import app.di.AppComponent2;

import fields.UpdateField;

import forms.FormValueReader;

import logging.Logger;

/**
 * The registration and billing form fields named by the registration configs (raw XML resources,
 * {@code <fields><field layout_id="..." node_name="..."/></fields>}), keyed by view id.
 */
public final class RegistrationFieldIds {
    private RegistrationFieldIds() {
    }

    /** The input fields of the billing form (BillingInfoView), in the form's order: validated together. */
    public static final int[] billingFields = {
            R.id.payment_credit_card_holder, R.id.payment_credit_card_number, R.id.payment_credit_card_expire_month,
            R.id.payment_credit_card_expire_year, R.id.payment_credit_cvv, R.id.payment_credit_card_street,
            R.id.payment_credit_card_city, R.id.payment_credit_card_state, R.id.user_credit_card_country,
            R.id.payment_credit_card_zip};

    /** The fields that belong to the credit card itself; changing any of them sends the whole card. */
    public static final java.util.Set<Integer> cardFields = java.util.Collections.unmodifiableSet(new java.util.HashSet<>(java.util.Arrays.asList(
            R.id.payment_credit_card_type, R.id.payment_credit_card_holder, R.id.payment_credit_card_number,
            R.id.payment_credit_card_expire_month, R.id.payment_credit_card_expire_year, R.id.payment_credit_cvv)));

    /** The order in which a card update sends its elements: the order of the billing entries of the registration config. */
    public static final int[] cardFieldOrder = {
            R.id.user_credit_card_country, R.id.payment_credit_card_holder, R.id.payment_credit_card_number,
            R.id.payment_credit_card_type, R.id.payment_credit_card_expire_month, R.id.payment_credit_card_expire_year,
            R.id.payment_credit_cvv, R.id.payment_credit_card_street, R.id.payment_credit_card_city,
            R.id.payment_credit_card_state, R.id.payment_credit_card_zip, R.id.payment_credit_card_country};

    /** The field entries of a registration config resource. */
    public static NodeList loadFieldNodes(int rawResId) throws Exception {
        try (InputStream in = AppComponent2.getInstance().context.getResources().openRawResource(rawResId)) {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            return document.getElementsByTagName("field");
        }
    }

    /**
     * Adds a form field for each entry of the config (a later entry for the same view replaces an
     * earlier one). Resource 0 (a config the package does not have) adds nothing.
     */
    public static void addField(SparseArray<UpdateField> fields, int rawResId) {
        if (rawResId == 0) {
            return;
        }
        try {
            NodeList nodes = loadFieldNodes(rawResId);
            for (int i = 0; i < nodes.getLength(); i++) {
                FormValueReader field = new FormValueReader((Element) nodes.item(i));
                if (field.fieldId != 0) {
                    fields.put(field.fieldId, field);
                }
            }
        } catch (Exception e) {
            Logger.log("RegistrationFieldIds", "unreadable registration config");
            e.printStackTrace();
        }
    }

    /** The billing details of the fields that have a value. */
    public static BillingInfoUiData toBillingInfo(SparseArray<? extends UpdateField> fields) {
        Map<Integer, String> values = new HashMap<>();
        for (int i = 0; i < fields.size(); i++) {
            UpdateField field = fields.valueAt(i);
            if (field.value != null) {
                values.put(fields.keyAt(i), field.value);
            }
        }
        return new BillingInfoUiData(values);
    }
}
