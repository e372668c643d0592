package com.app.model.protocol;

/**
 * Coupon list reply.
 */
public class CouponListP extends BaseProtocol {
}
