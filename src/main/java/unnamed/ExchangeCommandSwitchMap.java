/*
 * Builds a lookup table, once, when the class is first initialized, that turns each
 * ExchangeCommand constant's ordinal into a fixed case number from 1 to 176. The array is sized
 * from ExchangeCommand.values(), so every ordinal of the loaded enum is a valid index. The static
 * block then fills one slot per listed constant. Code that reads the array at a constant's ordinal
 * gets a number that does not depend on where that constant sits in the enum's declaration order.
 * Slots never written keep Java's default of 0, which marks a constant with no number here.
 */
package unnamed;

/**
 * Maps ExchangeCommand constants to switch case numbers.
 */
class ExchangeCommandSwitchMap {
    /**
     * The length comes from values() at run time, not from the 176 numbers below, so the array
     * always has exactly one slot per constant the loaded enum declares. Calling values() also
     * forces ExchangeCommand to initialize first; if that fails, this class fails to initialize as
     * well. The declaration must stay above the static block, because static initializers run in
     * textual order and the block writes into this array. The JVM runs class initialization once,
     * under its own lock, so every thread that uses the class afterwards sees the filled table.
     */
    static final int[] caseByOrdinal = new int[ExchangeCommand.values().length];

    static {
        // Each assignment sits in its own try, so a constant missing from the loaded enum only
        // skips its own slot. Reading a static field that no longer exists throws NoSuchFieldError
        // before ordinal() runs. The empty catch lets the block go on to the next constant instead
        // of aborting the whole class initialization.
        try {
            // Writes case number 1 at dataExchangeObject's ordinal. For example, if that ordinal
            // is 0, element 0 becomes 1. If the enum were reordered so the constant had ordinal 3,
            // element 3 would become 1 instead, and a lookup by ordinal would still yield 1.
            caseByOrdinal[ExchangeCommand.dataExchangeObject.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Numbers follow the order in which constants appear in this block, counting up from 1
            // with no gaps. Here readProductStock gets 2 and readAllProductStock, just below, gets
            // 3; each number from 1 to 176 is used exactly once.
            caseByOrdinal[ExchangeCommand.readProductStock.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readAllProductStock.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readCustomerSaleLimitInfo.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            // readMW gets 5, while getMW further down gets 68. They are separate constants with
            // separate ordinals, so they land in different slots and never overwrite each other.
            caseByOrdinal[ExchangeCommand.readMW.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.notifySavedDocument.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            // Two distinct enum constants can never share an ordinal, so no assignment in this
            // block overwrites another. The order of the try blocks therefore has no effect on the
            // final contents of the array, only on which numbers were chosen.
            caseByOrdinal[ExchangeCommand.echo.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            // saveDocument gets 8. Later, notifySavedDocument (6), zapiszDokument (164) and
            // aktualizujDokument (170) each get numbers of their own, because every constant is
            // looked up only by its own ordinal.
            caseByOrdinal[ExchangeCommand.saveDocument.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.getInfoAllocateProductGroupOnPos.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readBarcodeFormats.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            // The six comment readers, from readCommentsForPayIn to
            // readCommentsForDomesticRelease, take consecutive numbers 11 to 16. A lookup for any
            // of them returns a value in that range.
            caseByOrdinal[ExchangeCommand.readCommentsForPayIn.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readCommentsForPayOut.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readCommentsForInvoiceForReceipt.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readCommentsForReceiptRefund.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readCommentsForInternalDeliveryCorrection.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readCommentsForDomesticRelease.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            // Worked lookup: given readCurrencyRates, the table returns 18 whatever its ordinal
            // is. Given a constant that the enum declares but this block never lists, the table
            // returns 0, because that slot exists but is never written.
            caseByOrdinal[ExchangeCommand.readCurrencies.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readCurrencyRates.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readCustomerCardFormats.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readCustomersByTime.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            // readCustomersByTimeByTypePaczka (21) and readCustomersByTimePaczka (22) are separate
            // constants from readCustomersByTime (20). Each needs its own entry, since nothing
            // here derives one number from another.
            caseByOrdinal[ExchangeCommand.readCustomersByTimeByTypePaczka.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readCustomersByTimePaczka.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readDiscountLevel.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readDocNumberFormats.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readFormulaPatterns.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readProductShiftPatterns.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            // readOperators gets 27. Its neighbours readProfiles (28) and readPaymentForms (29)
            // follow directly, showing that the numbering tracks this listing and not the alphabet
            // or the enum's own order.
            caseByOrdinal[ExchangeCommand.readOperators.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readProfiles.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readPaymentForms.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readPricePlanProducts.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            // readPos gets 31. The element is an int, not the constant itself, so a lookup gives
            // back only the number and the ordinal must already be known to find it.
            caseByOrdinal[ExchangeCommand.readPos.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readProductGroups.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readProductsByAsort.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            // readProductsByTime gets 34 and readProductsByTimePaczka gets 35. As with the
            // customer readers, the Paczka variant is a distinct constant and must be listed on
            // its own.
            caseByOrdinal[ExchangeCommand.readProductsByTime.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readProductsByTimePaczka.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readProductsToDeleteByAsort.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readRulesDiscountLoyaltySystem.ordinal()] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readServiceReceiptsOnMarketDb.ordinal()] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            // readShopInfo gets 39 and readCompanyInfo gets 40. Each sits in its own try so that
            // the absence of one does not stop the other from being written.
            caseByOrdinal[ExchangeCommand.readShopInfo.ordinal()] = 39;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readCompanyInfo.ordinal()] = 40;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readUnitNames.ordinal()] = 41;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readVatRates.ordinal()] = 42;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendCorrectionFormula.ordinal()] = 43;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendDailyFiscalReport.ordinal()] = 44;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendDomesticRelease.ordinal()] = 45;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendExternalRelease.ordinal()] = 46;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendFormula.ordinal()] = 47;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendInvoice.ordinal()] = 48;
        } catch (NoSuchFieldError e) {}
        try {
            // sendReceipt, sendReceiptBill and sendReceiptRefund get 49, 50 and 51, while
            // sendReceiptRefundInvoice further down gets 108. Related constants are therefore not
            // always numbered side by side.
            caseByOrdinal[ExchangeCommand.sendReceipt.ordinal()] = 49;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendReceiptBill.ordinal()] = 50;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendReceiptRefund.ordinal()] = 51;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendServiceReceipt.ordinal()] = 52;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendShiftClearingDoc.ordinal()] = 53;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.signalPosPremiumExportCompleted.ordinal()] = 54;
        } catch (NoSuchFieldError e) {}
        try {
            // startDbxSessionAsPrinter gets 55 and stopDbxSession gets 56. Both are ordinary
            // entries; nothing in this table ties one slot to another.
            caseByOrdinal[ExchangeCommand.startDbxSessionAsPrinter.ordinal()] = 55;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.stopDbxSession.ordinal()] = 56;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendExternalDelivery.ordinal()] = 57;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendInternalDelivery.ordinal()] = 58;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendInternalDeliveryCorrection.ordinal()] = 59;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendInventory.ordinal()] = 60;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendWaste.ordinal()] = 61;
        } catch (NoSuchFieldError e) {}
        try {
            // The get-prefixed document constants from getPartieTowaru to getContract take the
            // consecutive run 62 to 72. getInventory (79), getExternalDeliveryCorrection (80) and
            // getWaste (88) come later and fall outside that run.
            caseByOrdinal[ExchangeCommand.getPartieTowaru.ordinal()] = 62;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.getExternalDelivery.ordinal()] = 63;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.getPW.ordinal()] = 64;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.getRW.ordinal()] = 65;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.getZwrotDoDostawy.ordinal()] = 66;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.getZamowienieWewnetrzne.ordinal()] = 67;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.getMW.ordinal()] = 68;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.getWZ.ordinal()] = 69;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.getObrotOpakowaniami.ordinal()] = 70;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.getReklamacja.ordinal()] = 71;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.getContract.ordinal()] = 72;
        } catch (NoSuchFieldError e) {}
        try {
            // sendInternalIssue gets 73 and sendExternalIssue gets 74. A missing field here would
            // only leave these slots at 0; the later entries are still written.
            caseByOrdinal[ExchangeCommand.sendInternalIssue.ordinal()] = 73;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendExternalIssue.ordinal()] = 74;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendObrotOpakowaniami.ordinal()] = 75;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendReclamation.ordinal()] = 76;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendZamowienieWewnetrzne.ordinal()] = 77;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendExternalDeliveryCorrection.ordinal()] = 78;
        } catch (NoSuchFieldError e) {}
        try {
            // getInventory gets 79 and getExternalDeliveryCorrection gets 80.
            // sendExternalDeliveryCorrection, just above, already holds 78 in its own slot.
            caseByOrdinal[ExchangeCommand.getInventory.ordinal()] = 79;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.getExternalDeliveryCorrection.ordinal()] = 80;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readConfigParamsForPos.ordinal()] = 81;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readPointsRuleLoyaltySystem.ordinal()] = 82;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readWebRulesDiscountLoyaltySystem.ordinal()] = 83;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendCustomer.ordinal()] = 84;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendProduct.ordinal()] = 85;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendZwrotDoDostawcy.ordinal()] = 86;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendPrzesuniecieTowarowPrzecenionych.ordinal()] = 87;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.getWaste.ordinal()] = 88;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendVignetteDoc.ordinal()] = 89;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendOperator.ordinal()] = 90;
        } catch (NoSuchFieldError e) {}
        try {
            // ReadDokumentZmianaVat starts with a capital letter and must be spelled exactly as
            // the enum field is declared. If the name does not match a field of the loaded enum,
            // the read throws NoSuchFieldError and this slot stays 0.
            caseByOrdinal[ExchangeCommand.ReadDokumentZmianaVat.ordinal()] = 91;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readMinimarketDok.ordinal()] = 92;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readInternalOrderFromCustomer.ordinal()] = 93;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readMinimarketPozDok.ordinal()] = 94;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendFifo.ordinal()] = 95;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendLotClear.ordinal()] = 96;
        } catch (NoSuchFieldError e) {}
        try {
            // sendLotClear gets 96 and sendLotStore gets 97. isInventoryLotCleared, listed much
            // later, gets 117 in a slot of its own.
            caseByOrdinal[ExchangeCommand.sendLotStore.ordinal()] = 97;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendZamowienieZewnetrzne.ordinal()] = 98;
        } catch (NoSuchFieldError e) {}
        try {
            // documentCounterIncAndRead gets 99 and documentCounterRead gets 100. Each is a plain
            // slot write; this table neither reads nor changes any counter.
            caseByOrdinal[ExchangeCommand.documentCounterIncAndRead.ordinal()] = 99;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.documentCounterRead.ordinal()] = 100;
        } catch (NoSuchFieldError e) {}
        try {
            // The six quantity constants, from quantityIsAvailable to quantityUnlock, take
            // consecutive numbers 101 to 106.
            caseByOrdinal[ExchangeCommand.quantityIsAvailable.ordinal()] = 101;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.quantityLock.ordinal()] = 102;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.quantityRead.ordinal()] = 103;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.quantityRemove.ordinal()] = 104;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.quantityRemoveLocked.ordinal()] = 105;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.quantityUnlock.ordinal()] = 106;
        } catch (NoSuchFieldError e) {}
        try {
            // readAirportData gets 107. Everything from here on continues the same numbering, one
            // higher per listed constant.
            caseByOrdinal[ExchangeCommand.readAirportData.ordinal()] = 107;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendReceiptRefundInvoice.ordinal()] = 108;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.mmBlockDocumentToEdit.ordinal()] = 109;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendExceptionTab.ordinal()] = 110;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendAndReadTime.ordinal()] = 111;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendStanStacji.ordinal()] = 112;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readCashOutForLatestShift.ordinal()] = 113;
        } catch (NoSuchFieldError e) {}
        try {
            // isAllDocsOneCommentList gets 114 and readCommentForDoc gets 115. These are separate
            // from the six comment readers numbered 11 to 16 earlier.
            caseByOrdinal[ExchangeCommand.isAllDocsOneCommentList.ordinal()] = 114;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readCommentForDoc.ordinal()] = 115;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readDataForGastroSet.ordinal()] = 116;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.isInventoryLotCleared.ordinal()] = 117;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readMMDocParam.ordinal()] = 118;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readImagesForConfig.ordinal()] = 119;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readLotProfiles.ordinal()] = 120;
        } catch (NoSuchFieldError e) {}
        try {
            // The three monitoring senders take 121 to 123 in the order listed:
            // sendMonitoringTypeDef, sendMonitoringOperation, then sendMonitoringValChange.
            caseByOrdinal[ExchangeCommand.sendMonitoringTypeDef.ordinal()] = 121;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendMonitoringOperation.ordinal()] = 122;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendMonitoringValChange.ordinal()] = 123;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendPartClearingDoc.ordinal()] = 124;
        } catch (NoSuchFieldError e) {}
        try {
            // readConfigParams gets 125. readConfigParamsForPos already holds 81, and each keeps
            // its own slot because they are different constants.
            caseByOrdinal[ExchangeCommand.readConfigParams.ordinal()] = 125;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readReceipt.ordinal()] = 126;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.findDocuments.ordinal()] = 127;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readDocument.ordinal()] = 128;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readCustomerAccount.ordinal()] = 129;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendPosDbUUID.ordinal()] = 130;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.rcpEventSend.ordinal()] = 131;
        } catch (NoSuchFieldError e) {}
        try {
            // The clPos constants are split into two runs. clPosLoginRequest to
            // clPosInitExchangeSession take 132 to 135, and clPosVerifyConnect and
            // clPosStartDataExchange, further down, take 149 and 150.
            caseByOrdinal[ExchangeCommand.clPosLoginRequest.ordinal()] = 132;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.clPosRegister.ordinal()] = 133;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.clPosUnRegister.ordinal()] = 134;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.clPosInitExchangeSession.ordinal()] = 135;
        } catch (NoSuchFieldError e) {}
        try {
            // The initDb constants from initDbVatRate to initDbDiscountLevel take 136 to 144.
            // initDbProductGroupTree (147), initDbGastroSet (155) and initDbFrazy (174) are
            // numbered separately further on.
            caseByOrdinal[ExchangeCommand.initDbVatRate.ordinal()] = 136;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.initDbUnitName.ordinal()] = 137;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.initDbRegula.ordinal()] = 138;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.initDbCustomerCardFormat.ordinal()] = 139;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.initDbProductGroup.ordinal()] = 140;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.initDbCurrency.ordinal()] = 141;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.initDbPaymentForm.ordinal()] = 142;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.initDbBarcodeFormat.ordinal()] = 143;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.initDbDiscountLevel.ordinal()] = 144;
        } catch (NoSuchFieldError e) {}
        try {
            // localParamRead gets 145 and localParamWrite gets 146. They are placed between two
            // initDb entries, which again shows that numbers follow this listing and not the
            // constants' names.
            caseByOrdinal[ExchangeCommand.localParamRead.ordinal()] = 145;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.localParamWrite.ordinal()] = 146;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.initDbProductGroupTree.ordinal()] = 147;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readReceiptFooter.ordinal()] = 148;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.clPosVerifyConnect.ordinal()] = 149;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.clPosStartDataExchange.ordinal()] = 150;
        } catch (NoSuchFieldError e) {}
        try {
            // readWojewodztwa gets 151 and readKraje gets 152. Each try guards only its own field
            // read.
            caseByOrdinal[ExchangeCommand.readWojewodztwa.ordinal()] = 151;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readKraje.ordinal()] = 152;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readCategoryGroups.ordinal()] = 153;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.sendInvoiceVAT.ordinal()] = 154;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.initDbGastroSet.ordinal()] = 155;
        } catch (NoSuchFieldError e) {}
        try {
            // sendEKopiaRaportuFiskalnego gets 156 and deleteEKopieRaportuFiskalnego gets 157. The
            // names differ in more than their prefix, so each must match its enum field exactly
            // for the slot to be filled.
            caseByOrdinal[ExchangeCommand.sendEKopiaRaportuFiskalnego.ordinal()] = 156;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.deleteEKopieRaportuFiskalnego.ordinal()] = 157;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readBarcode.ordinal()] = 158;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readConsent.ordinal()] = 159;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readPersonType.ordinal()] = 160;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readConsentStatus.ordinal()] = 161;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readKomplety.ordinal()] = 162;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readArticle.ordinal()] = 163;
        } catch (NoSuchFieldError e) {}
        try {
            // zapiszDokument gets 164. Like every entry, it writes one int at one ordinal and has
            // no effect on any other slot.
            caseByOrdinal[ExchangeCommand.zapiszDokument.ordinal()] = 164;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readMagazyny.ordinal()] = 165;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readDefinicjeKodu.ordinal()] = 166;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readBanks.ordinal()] = 167;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readFakturaDoZwrotu.ordinal()] = 168;
        } catch (NoSuchFieldError e) {}
        try {
            // odczytajDokumenty gets 169 and aktualizujDokument gets 170. readHeadersDocument
            // (171) and checkExistsDocuments (172) follow directly.
            caseByOrdinal[ExchangeCommand.odczytajDokumenty.ordinal()] = 169;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.aktualizujDokument.ordinal()] = 170;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readHeadersDocument.ordinal()] = 171;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.checkExistsDocuments.ordinal()] = 172;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.readFrazy.ordinal()] = 173;
        } catch (NoSuchFieldError e) {}
        try {
            // initDbFrazy gets 174, two after readFrazy at 173. Both are independent entries, like
            // the rest of the block.
            caseByOrdinal[ExchangeCommand.initDbFrazy.ordinal()] = 174;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ExchangeCommand.insertTekstPozForInvToRecPPrem.ordinal()] = 175;
        } catch (NoSuchFieldError e) {}
        // readCategoriesPaczka is the last constant listed and gets 176, the highest number in the
        // table, so any element read from the array is either 0 or between 1 and 176. A newly
        // added ExchangeCommand constant needs its own try block here with an unused number;
        // without one, its slot stays 0.
        try {
            caseByOrdinal[ExchangeCommand.readCategoriesPaczka.ordinal()] = 176;
        } catch (NoSuchFieldError e) {}
    }
}
