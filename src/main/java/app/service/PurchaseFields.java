/*
 * Plain holder for four string values of a purchase, with no behaviour of its own.
 */
package app.service;

public class PurchaseFields {
    public String challengeUrl;
    public String orderId;
    public String token;
    public String status;
}
