package com.example.chain;

public class TrxWallet {}
