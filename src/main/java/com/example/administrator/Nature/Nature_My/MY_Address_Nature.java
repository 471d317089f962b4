package com.example.administrator.Nature.Nature_My;

/**
 * Element type of an address list that is declared but never filled; My_Adress_Nature carries the
 * address data.
 */
public class MY_Address_Nature {
}
