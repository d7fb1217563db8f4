/*
 * Stand-in for the payment processor behind MakePaymentWithStripe and the PayPal services: billing
 * is not rebuilt, so the server's billing (StubServer.billing) answers unpaid. Only a test may put
 * a Billing of its own there that charges.
 */
package com.dorrerex.stubserver;

public interface Billing {

    /** The stand-in: no order is ever charged. */
    Billing UNPAID = order -> false;

    /** Charges the order its total; whether it was paid. */
    boolean charge(StubServer.Order order);
}
