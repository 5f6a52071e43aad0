package com.welrolor.billing.util;

/**
 * Bill keeps a field of this type; nothing calls a member of it.
 */
public class IabHelper
{
}
