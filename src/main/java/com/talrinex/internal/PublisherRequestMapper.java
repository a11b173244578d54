/*
 * Copies a user's UserAttributes into the request attributes object for the offers search call,
 * passing each value to the constructor in positional order.
 */
package com.talrinex.internal;

import com.talrinex.encore.core.canonical.user.UserAttributes;
import com.talrinex.encore.generated.PublisherSdkV1OffersSearchPostRequestAttributes;

import java.util.Map;

public abstract class PublisherRequestMapper {
    /**
     * attributes and its custom map must be non-null, because getCustom().isEmpty() is called
     * without a check.
     */
    public static final PublisherSdkV1OffersSearchPostRequestAttributes toSearchAttributes(final UserAttributes attributes) {
        // The constructor takes many positional String arguments, so swapping two locals such as
        // latitude and longitude would still compile but put the data in the wrong slot. Keep this
        // order aligned with the constructor's.
        final String email = attributes.getEmail();
        final String firstName = attributes.getFirstName();
        final String lastName = attributes.getLastName();
        final String name = null;
        final String phoneNumber = attributes.getPhoneNumber();
        final String address = null;
        final String postalCode = attributes.getPostalCode();
        final String city = attributes.getCity();
        final String state = attributes.getState();
        final String country = null;
        final String countryCode = attributes.getCountryCode();
        final String latitude = attributes.getLatitude();
        final String longitude = attributes.getLongitude();
        final String dateOfBirth = attributes.getDateOfBirth();
        final String gender = attributes.getGender();
        final String language = attributes.getLanguage();
        final String subscriptionTier = attributes.getSubscriptionTier();
        final String monthsSubscribed = attributes.getMonthsSubscribed();
        final String billingCycle = attributes.getBillingCycle();
        final String lastPaymentAmount = attributes.getLastPaymentAmount();
        final String lastActiveDate = attributes.getLastActiveDate();
        final String totalSessions = attributes.getTotalSessions();
        // Raw Map type: entries are passed through without being checked or converted.
        final Map custom = attributes.getCustom();
        // The three null arguments fill the slots with no UserAttributes counterpart
        return new PublisherSdkV1OffersSearchPostRequestAttributes(email, firstName, lastName, name, phoneNumber, address, postalCode, city, state, country, countryCode, latitude, longitude, dateOfBirth, gender, language, subscriptionTier, monthsSubscribed, billingCycle, lastPaymentAmount, lastActiveDate, totalSessions, custom.isEmpty() ? null : custom);
    }
}
