// Stand-in for the Facebook Audience Network SDK (no ad service here): the error of a failed load.
package com.facebook.ads;

/**
 * Carries no code or message, unlike the SDK's AdError, which has getErrorCode and
 * getErrorMessage.
 */
public class AdError {
}
