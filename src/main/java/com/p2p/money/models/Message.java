package com.p2p.money.models;

/**
 * The answer of the count API (Api.getMessage).
 */
public class Message {
}
