package com.fenbetia;

/** Access to the phone's radio, by phone type. */
interface PhoneAdapter {
}
