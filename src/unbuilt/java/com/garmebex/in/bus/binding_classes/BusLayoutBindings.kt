/*
 * Fills the bus booking screen sections (contact details, extra benefits, safety measures,
 * WhatsApp opt-in, wallet, self declaration, coupon, fare summary and saving pass) from their
 * models onto generated binding objects. Each bind function reads flags, texts, resource ids and
 * amounts from its model. It turns the flags into visibilities with toVisibility, resolves colours
 * and drawables through ContextCompat, and wires listeners that hand the touched view back to the
 * same model. The contact details binder holds the WhatsApp section and binds it again after every
 * phone number edit, so the opt-in text follows the number being typed. Every binder sets all of
 * its views on each call, so it can run again with a fresh model.
 */
package com.garmebex.`in`.bus.binding_classes

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.client.core.bus.adapters.ExtraBenefitsAdapter
import app.client.core.bus.adapters.SafetyMeasuresSliderAdapter
import app.client.core.bus.bindings.BusBindingAdapters
import app.client.core.bus.models.BusContactDetailsModel
import app.client.core.bus.models.CouponModel
import app.client.core.bus.models.ExtraBenefitsModel
import app.client.core.bus.models.FareSummaryModel
import app.client.core.bus.models.SafetyMeasuresModel
import app.client.core.bus.models.SelfDeclarationModel
import app.client.core.bus.models.SmartBusSavingPassModel
import app.client.core.bus.models.WalletModel
import app.client.core.bus.models.WhatsAppDetailsModel
import app.client.core.databinding.generated.BusContactDetailsBinding
import app.client.core.databinding.generated.BusCouponBinding
import app.client.core.databinding.generated.BusExtraBenefitsBinding
import app.client.core.databinding.generated.BusFareSummaryBinding
import app.client.core.databinding.generated.BusSafetyMeasuresBinding
import app.client.core.databinding.generated.BusSelfDeclarationBinding
import app.client.core.databinding.generated.BusWalletBinding
import app.client.core.databinding.generated.BusWhatsAppDetailsBinding
import app.client.core.databinding.generated.SmartBusSavingPassBinding
import app.client.core.utils.ViewHelper
import bus.tickets.intrcity.R
import `in`.garmebex.global.utils.GlobalViewUtils
import `in`.garmebex.global.utils.binding.GlobalImageBindingUtils
import shared.common.text.format.TextFormatter

@SuppressLint("SetTextI18n")
object BusLayoutBindings {

    /**
     * This binding funtcion is used to display contact details to user
     * @param binding bus bridal binding data binding object
     * @param contactDetailModel contact details model object
     */
    @JvmStatic
    fun bindBusContactDetails(binding: BusContactDetailsBinding, contactDetailModel: BusContactDetailsModel) {
        // The context resolves the colour resource ids that the model returns, in the binding's
        // own theme.
        val context = binding.root.context
        (binding.tvClickToEdit).visibility = contactDetailModel.isClickToEditVisible().toVisibility()
        // setOnClickListener replaces any earlier listener, so a rebind leaves one handler that
        // points at the newest model.
        binding.tvClickToEdit.setOnClickListener {
            contactDetailModel.onClickToEditClicked(it)
        }
        // The collapsed and expanded layouts use separate model flags, so the model must keep them
        // consistent; nothing here forces exactly one of them to show.
        binding.lytCollapsedView.visibility = contactDetailModel.isCollapsedViewVisible().toVisibility()
        binding.tvEmailIdMobileNumber.text = contactDetailModel.emailIdMobileNumber()

        (binding.lytExpandedView).visibility = contactDetailModel.isExpandedViewVisible().toVisibility()
        // The read-only email text is shown only while the expanded view is hidden, which is the
        // opposite state to lytExpandedView.
        binding.tvEmailId.text = contactDetailModel.emailIdText()
        binding.tvEmailId.setTextColor(getColor(context, contactDetailModel.emailIdTextColor()))
        (binding.tvEmailId).visibility = contactDetailModel.isExpandedViewVisible().not().toVisibility()

        (binding.etEmailId).isEnabled = contactDetailModel.isEmailIdEnabled()
        // Only clicks on the email field reach the model from here; no text watcher is attached,
        // unlike the phone field.
        binding.etEmailId.setOnClickListener {
            contactDetailModel.onEmailIdClicked(it)
        }
        binding.etEmailId.text = contactDetailModel.emailId()
        // The input state is applied after the text has been assigned.
        BusBindingAdapters.bindEmailIdInput(binding.etEmailId, contactDetailModel.emailIdInputState())
        binding.etEmailId.setTextColor(getColor(context, contactDetailModel.emailIdEditColor()))

        // The phone number display follows the same rule as the email: visible only while the
        // expanded view is hidden.
        binding.tvPhoneNumber.text = contactDetailModel.phoneNumberText()
        binding.tvPhoneNumber.setTextColor(getColor(context, contactDetailModel.phoneNumberTextColor()))
        (binding.tvPhoneNumber).visibility = contactDetailModel.isExpandedViewVisible().not().toVisibility()

        (binding.etPhoneNumber).isEnabled = contactDetailModel.isPhoneNumberEnabled()
        // A rebind replaces the watcher of the previous bind instead of adding another one.
        (binding.etPhoneNumber.tag as? TextWatcher)?.let { binding.etPhoneNumber.removeTextChangedListener(it) }
        // The watcher is kept in the view's tag so that the next bind can find and remove it. Any
        // other value stored in etPhoneNumber's tag is overwritten, and the removal just above
        // skips it when it is not a TextWatcher.
        binding.etPhoneNumber.tag = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int,
                after: Int,
            ) {
            }

            // This runs for every change to the field, including the setText call below. The model
            // therefore also hears about the value it supplied itself.
            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int,
                count: Int,
            ) {
                // The model is updated first, so whatsAppDetails(), read on the next line, already
                // reflects the new number.
                contactDetailModel.onPhoneNumberChanged(s, start, before, count)
                // This binds the nested WhatsApp section again on each keystroke, so its number
                // text and checkbox listener follow the latest model state.
                bindWhatsAppDetails(binding.inBusPassengerWhatsAppDetails, contactDetailModel.whatsAppDetails())
            }
        }
        (binding.etPhoneNumber).addTextChangedListener(binding.etPhoneNumber.tag as TextWatcher)
        // setText must come after addTextChangedListener. In that order the watcher fires once for
        // the model's own value and the WhatsApp section is bound from it; swapping the two lines
        // would skip that callback.
        binding.etPhoneNumber.setText(contactDetailModel.phoneNumber())
        // The input state is applied after the text, so a setText-driven watcher call runs before
        // the state is in place.
        BusBindingAdapters.bindPhoneNumberInput(binding.etPhoneNumber, contactDetailModel.phoneNumberInputState())
        binding.etPhoneNumber.setTextColor(getColor(context, contactDetailModel.phoneNumberEditColor()))

        // The container's visibility is set separately from the nested section's own rlytWhatsApp
        // flag, so both must be true for the opt-in row to show.
        binding.whatsappLayout.visibility = contactDetailModel.isWhatsAppLayoutVisible().toVisibility()
        // This binds the section once more unconditionally, so it is filled even when setText
        // above did not change the text and the watcher therefore did not fire.
        bindWhatsAppDetails(binding.inBusPassengerWhatsAppDetails, contactDetailModel.whatsAppDetails())
    }


    /**
     * This binding funtcion is used to display extra benefits details to user
     * @param binding bus bridal binding data binding object
     * @param extraBenefits extra benefits details model object
     */
    @JvmStatic
    fun bindExtraBenefits(binding: BusExtraBenefitsBinding, extraBenefits: ExtraBenefitsModel) {
        (binding.cvExtraBenefits).visibility = extraBenefits.isCardVisible().toVisibility()

        (binding.rvExtraBenefits).visibility = extraBenefits.isListVisible().toVisibility()
        // A new empty adapter is installed on each bind, dropping the previous one. The items are
        // then supplied through bindExtraBenefitItems instead of the constructor.
        val context = binding.root.context
        (binding.rvExtraBenefits).adapter = ExtraBenefitsAdapter(context, arrayListOf())
        BusBindingAdapters.bindExtraBenefitItems(binding.rvExtraBenefits, extraBenefits.benefitItems())
    }

    /**
     * This binding funtcion is used to display safety measures details to user
     * @param binding bus bridal binding data binding object
     * @param safetyMeasureDetails  safety measures model object
     */
    @JvmStatic
    fun bindSafetyMeasures(binding: BusSafetyMeasuresBinding, safetyMeasureDetails: SafetyMeasuresModel) {
        (binding.rlytSafetyMeasures).visibility = safetyMeasureDetails.isSafetyMeasuresVisible().toVisibility()

        (binding.cvHeading).visibility = safetyMeasureDetails.isHeadingCardVisible().toVisibility()

        (binding.tvHeading).visibility = safetyMeasureDetails.isHeadingVisible().toVisibility()
        // The heading has three nested visibility flags (outer layout, card, text). All three must
        // be true for the heading text to appear.
        binding.tvHeading.text = safetyMeasureDetails.headingText()

        (binding.tvTitle).visibility = safetyMeasureDetails.isTitleVisible().toVisibility()
        binding.tvTitle.text = safetyMeasureDetails.titleText()

        (binding.ivImage1).visibility = safetyMeasureDetails.isImage1Visible().toVisibility()
        // The image loads whether or not the view is visible, so a hidden image still gets its
        // URL.
        GlobalImageBindingUtils.loadImage(binding.ivImage1, safetyMeasureDetails.image1Url())

        (binding.ivImage2).visibility = safetyMeasureDetails.isImage2Visible().toVisibility()
        GlobalImageBindingUtils.loadImage(binding.ivImage2, safetyMeasureDetails.image2Url())

        (binding.vpSafetyMeasures).visibility = safetyMeasureDetails.isSliderVisible().toVisibility()
        (binding.vpSafetyMeasures).adapter = SafetyMeasuresSliderAdapter(binding.root.context, arrayListOf())
        // A fresh slider adapter is set just above, then filled with the model's slides.
        BusBindingAdapters.bindSafetyMeasureSlides(binding.vpSafetyMeasures, safetyMeasureDetails.sliderItems())

        (binding.sliderDots).visibility = safetyMeasureDetails.isSliderDotsVisible().toVisibility()
        // The dots get the same sliderItems list as the pager, so the number of dots follows the
        // number of slides.
        BusBindingAdapters.bindSliderDots(binding.sliderDots, safetyMeasureDetails.sliderItems())
    }

    /**
     * This binding funtcion is used to display whatsApp details to user
     * @param binding bus bridal binding data binding object
     * @param whatsAppDetailsModel whatsApp details model object
     */
    @JvmStatic
    fun bindWhatsAppDetails(binding: BusWhatsAppDetailsBinding, whatsAppDetailsModel: WhatsAppDetailsModel) {
        (binding.rlytWhatsApp).visibility = whatsAppDetailsModel.isWhatsAppVisible().toVisibility()
        (binding.txtWhatsapp).text =
            "${binding.root.context.resources.getString(R.string.send_booking_details_and_updates_on_whatsapp_number)} ${whatsAppDetailsModel.whatsAppNumber()}"
        (binding.cbWhatsApp).setOnCheckedChangeListener { buttonView, isChecked ->
            whatsAppDetailsModel.onWhatsAppCheckedChanged(buttonView, isChecked)
        }
    }


    /**
     * This binding funtcion is used to display wallet details to user
     * @param binding bus bridal binding data binding object
     * @param walletDetailsModel wallet details model object
     */
    @JvmStatic
    @SuppressLint("SetTextI18n")
    fun bindWallet(binding: BusWalletBinding, walletDetailsModel: WalletModel) {
        // resources builds the currency and balance strings below; colours still go through
        // getColor with the root context.
        val resources = binding.root.context.resources
        // llytWallet only controls visibility. The checkbox and texts inside it are still bound
        // when it is hidden.
        binding.llytWallet.visibility = walletDetailsModel.isWalletVisible().toVisibility()
        (binding.cbMyWallet).setOnClickListener {
            // A tap toggles the checkbox, which fires onMyWalletCheckedChanged below, and then the
            // click listener calls onMyWalletClicked. The model is told twice per tap. isChecked
            // is assigned before this bind attaches its change listener, so the new listener is
            // not called for the model's own value.
            walletDetailsModel.onMyWalletClicked(it)
        }
        (binding.cbMyWallet).isChecked = walletDetailsModel.isMyWalletChecked()
        (binding.cbMyWallet).isEnabled = walletDetailsModel.isMyWalletEnabled()

        (binding.cbMyWallet).setOnCheckedChangeListener { buttonView, isChecked ->
            walletDetailsModel.onMyWalletCheckedChanged(buttonView, isChecked)
        }

        // myWalletTextColor() must return a colour resource id, not a colour int, because it is
        // resolved through getColor.
        binding.tvMyWallet.setTextColor(getColor(binding.root.context, walletDetailsModel.myWalletTextColor()))

        (binding.tvMyWalletBalance).visibility = walletDetailsModel.isBalanceVisible().toVisibility()
        (binding.tvMyWalletBalance).text =
            "${resources.getString(R.string.str_current_balance)} ${resources.getString(R.string.rupee_sign)} ${
                TextFormatter.format("%.2f", walletDetailsModel.walletBalance())
            }"


        (binding.tvMyWalletValue).visibility = walletDetailsModel.isWalletValueVisible().toVisibility()
        (binding.tvMyWalletValue).text =
            "- ${resources.getString(R.string.rupee_sign)} ${TextFormatter.format("%.2f", walletDetailsModel.walletValue())}"
        // cbRyCash gets its checked state but no listener here, and tvRyCash has no visibility set
        // here, so both keep whatever the layout defines for those.
        binding.tvMyWalletValue.setTextColor(getColor(binding.root.context, walletDetailsModel.walletValueColor()))

        (binding.cbRyCash).isChecked = walletDetailsModel.isRyCashChecked()
        (binding.tvRyCash).text =
            "- ${resources.getString(R.string.rupee_sign)} ${TextFormatter.format("%.2f", walletDetailsModel.ryCashValue())}"
    }

    /**
     * This binding funtcion is used to display self declaration details to user
     * @param binding bus bridal binding data binding object
     * @param activity  Appcompat activity object
     * @param selfDeclarationModel self declaration model object
     */
    @JvmStatic
    @SuppressLint("SetTextI18n")
    fun bindSelfDeclaration(binding: BusSelfDeclarationBinding, selfDeclarationModel: SelfDeclarationModel, activity: AppCompatActivity) {
        // The terms text comes straight from the model, so any spans or formatting in it are kept.
        binding.tvSelfDeclarationTnC.visibility = selfDeclarationModel.isTnCVisible().toVisibility()
        binding.tvSelfDeclarationTnC.text = selfDeclarationModel.tnCText()

        // The view is handed to the model, which decides what a tap on the terms does.
        binding.tvSelfDeclarationTnC.setOnClickListener {
            selfDeclarationModel.onTnCClicked(it)
        }
        // The "and" connector has its own flag, separate from the terms text.
        binding.tvSelfDeclarationTnCAnd.visibility = selfDeclarationModel.isTnCAndVisible().toVisibility()

        // The view is passed to ViewHelper.configure with the value 1.
        binding.selfDeclarationView.let { ViewHelper.configure(it, 1) }
    }

    /**
     * This binding funtcion is used to display coupon details to user
     * @param binding bus bridal binding data binding object
     * @param couponDetailsModel coupon details model object
     */
    @JvmStatic
    @SuppressLint("SetTextI18n")
    fun bindCoupon(binding: BusCouponBinding, couponDetailsModel: CouponModel) {
        // The context resolves the rounded background colour and the coupon drawables.
        val context = binding.root.context

        // The coupon message row has its own flag, separate from the coupon block toggled further
        // down.
        binding.llCouponmessage.visibility = couponDetailsModel.isCouponMessageVisible().toVisibility()
        // The coupon checkbox reports only clicks, not checked-state changes, so assigning
        // isChecked here never calls back into the model.
        binding.cbCoupon.visibility = couponDetailsModel.isCouponCheckVisible().toVisibility()
        binding.cbCoupon.isChecked = couponDetailsModel.isCouponChecked()
        binding.cbCoupon.setOnClickListener {
            couponDetailsModel.onCouponCheckClicked(it)
        }

        binding.cvSmartBusSavingPass.visibility = couponDetailsModel.isSavingPassVisible().toVisibility()
        // The card background is replaced on each bind by a rounded shape with radius 6f, filled
        // with the model's colour resource resolved to an int.
        binding.cvSmartBusSavingPass.background =
            GlobalViewUtils.roundedBackground(6f, getColor(context, couponDetailsModel.savingPassBackgroundColor()))

        // Taps on the pass image are forwarded with the image view itself.
        binding.ivSmartBusSavingPass.setOnClickListener {
            couponDetailsModel.onSavingPassImageClicked(it)
        }
        // The image loads from savingPassImageUrl() even while cvSmartBusSavingPass is GONE.
        binding.ivSmartBusSavingPass.let {
            GlobalImageBindingUtils.loadImage(
                it,
                couponDetailsModel.savingPassImageUrl()
            )
        }

        // The saving checkbox follows the same pattern as cbCoupon: state is set first, and only
        // clicks are reported back.
        binding.cbSaving.visibility = couponDetailsModel.isSavingCheckVisible().toVisibility()
        binding.cbSaving.isChecked = couponDetailsModel.isSavingChecked()
        binding.cbSaving.setOnClickListener {
            couponDetailsModel.onSavingCheckClicked(it)
        }

        (binding.tvSmartBusSavingPass).text = couponDetailsModel.savingPassText()

        // savingAmount() is appended as it is, with no two-decimal formatting, unlike the other
        // amounts here. Its string form decides what is shown.
        binding.tvSmartBusSaving.text =
            " -${context.resources.getString(R.string.rupee_sign)}" + couponDetailsModel.savingAmount()

        // Hiding llcouponblock hides the coupon views, but they are still bound below.
        binding.llcouponblock.visibility = couponDetailsModel.isCouponBlockVisible().toVisibility()
        // Two dashed backgrounds swap on isCouponSelected, one for the selected and one for the
        // unselected state.
        binding.tvCoupon.background =
            if (couponDetailsModel.isCouponSelected()) getDrawable(
                context,
                R.drawable.dashed_coupon_selected_bg
            ) else getDrawable(context, R.drawable.dashed_coupon_not_selected)
        // The tick is shown at its own size while isCouponTickVisible is true and removed when it
        // is false.
        binding.tvCoupon.setCompoundDrawablesWithIntrinsicBounds(
            if (couponDetailsModel.isCouponTickVisible()) getDrawable(context, R.drawable.ic_tick_selected) else null,
            null,
            null,
            null
        )
        (binding.tvCoupon).text = couponDetailsModel.couponText()

        // The applied label and its text are bound together, so a hidden label still holds the
        // latest text.
        binding.tvCouponApplied.visibility = couponDetailsModel.isCouponAppliedVisible().toVisibility()
        binding.tvCouponApplied.text = couponDetailsModel.couponAppliedText()

        // The description follows the same pattern as the applied label.
        binding.tvDescription.visibility = couponDetailsModel.isDescriptionVisible().toVisibility()
        binding.tvDescription.text = couponDetailsModel.descriptionText()

        // The coupon rate is shown as a deduction, with a leading minus before the currency sign.
        binding.tvCouponRate.visibility = couponDetailsModel.isCouponRateVisible().toVisibility()
        binding.tvCouponRate.text =
            "-${context.resources.getString(R.string.rupee_sign)} ${TextFormatter.format("%.2f", couponDetailsModel.couponRate())}"
    }


    /**
     * Fills the fare breakdown rows. Each amount is shown as the currency sign followed by the
     * amount formatted with the %.2f pattern, and each optional row is shown or hidden by its own
     * model flag.
     */
    @JvmStatic
    fun bindFareSummary(binding: BusFareSummaryBinding, fareSummaryModel: FareSummaryModel) {
        // All strings below resolve their currency sign and labels through this context.
        val context = binding.root.context
        // The base fare is always shown; this row has no visibility flag.
        binding.tvBaseFare.text =
            "${context.resources.getString(R.string.rupee_sign)} ${TextFormatter.format("%.2f", fareSummaryModel.baseFare())}"

        // Only the smart card row's visibility is switched; its fare text is still set below.
        binding.rlytSmartCard.visibility = fareSummaryModel.isSmartCardVisible().toVisibility()

        (binding.tvSmartCardFare).text =
            "${context.resources.getString(R.string.rupee_sign)} ${TextFormatter.format("%.2f", fareSummaryModel.smartCardFare())}"
        // fare() is truncated with toInt() before the comparison. A fare of -20.5 or 0.75 gives 0
        // and shows as zero, while 1.5 gives 1 and shows the real value.
        binding.tvfare.text = "${context.resources.getString(R.string.rupee_sign)} ${
            if (fareSummaryModel.fare().toInt() > 0) TextFormatter.format("%.2f", fareSummaryModel.fare())
            else TextFormatter.format("%.2f", 0.0)
        }"
        // layoutDiscount only controls visibility; the total discount text is filled either way.
        binding.layoutDiscount.visibility = fareSummaryModel.isDiscountVisible().toVisibility()
        binding.tvTotalDiscount.text =
            "-${context.resources.getString(R.string.rupee_sign)} ${TextFormatter.format("%.2f", fareSummaryModel.totalDiscount())}"

        // The coupon discount row shows when the model allows it, even if couponCode() is empty.
        binding.rlCouponDiscount.visibility = fareSummaryModel.isCouponDiscountVisible().toVisibility()
        // The label is built as the coupon string followed immediately by the code in parentheses,
        // with no space between them.
        binding.tvCouponDiscountText.text = "${context.getString(R.string.coupon)}(${fareSummaryModel.couponCode()})"
        // Unlike tvTotalDiscount, the coupon value has no minus sign.
        binding.tvCouponvalue.text =
            "${context.getString(R.string.rupee_sign)} ${TextFormatter.format("%.2f", fareSummaryModel.couponDiscount())}"

        (binding.rlytPassDiscount).visibility = fareSummaryModel.isPassDiscountVisible().toVisibility()
        (binding.tvGoldCardDiscountPrice).text = "${context.resources.getString(R.string.rupee_sign)} ${
            TextFormatter.format("%.2f", fareSummaryModel.goldCardDiscount())
        }"

        // The smart card discount is shown without a minus sign, like the gold card discount
        // above.
        binding.rlytSmartCardDiscount.visibility = fareSummaryModel.isSmartCardDiscountVisible().toVisibility()
        binding.tvSmartCardDiscountPrice.text = "${context.resources.getString(R.string.rupee_sign)} ${
            TextFormatter.format("%.2f", fareSummaryModel.smartCardDiscount())
        }"

        binding.rltWallet.visibility = fareSummaryModel.isWalletVisible().toVisibility()

        // The wallet value text and its container both take isWalletValueVisible.
        binding.tvMyWalletValue.visibility = fareSummaryModel.isWalletValueVisible().toVisibility()
        // This later assignment is the one that stays, so isWalletVisible has no effect on
        // rltWallet after this method returns.
        binding.rltWallet.visibility = fareSummaryModel.isWalletValueVisible().toVisibility()
        binding.tvMyWalletValue.text =
            "- ${context.resources.getString(R.string.rupee_sign)} ${TextFormatter.format("%.2f", fareSummaryModel.walletValue())}"

        (binding.tvRyCash).text =
            "- ${context.resources.getString(R.string.rupee_sign)} ${TextFormatter.format("%.2f", fareSummaryModel.ryCash())}"

        // The tax and convenience total, the GST and the convenience fee each get their own text,
        // with no visibility flags here.
        binding.tvTaxConv.text = "${context.resources.getString(R.string.rupee_sign)} ${
            TextFormatter.format("%.2f", fareSummaryModel.taxConvenience())
        }"
        // The GST amount is formatted the same way as the other rows.
        binding.tvGst.text = "${context.resources.getString(R.string.rupee_sign)} ${
            TextFormatter.format("%.2f", fareSummaryModel.gst())
        }"

        // The convenience fee is formatted the same way, and rlAdditionalCharges below controls
        // whether the group shows.
        binding.tvConvenience.text = "${context.resources.getString(R.string.rupee_sign)} ${
            TextFormatter.format("%.2f", fareSummaryModel.convenienceFee())
        }"
        (binding.rlytTravelPass).visibility = fareSummaryModel.isTravelPassVisible().toVisibility()
        (binding.rlytTravelPass).visibility = (fareSummaryModel.isTravelPassVisible() && fareSummaryModel.goldCardPrice() > 0).toVisibility()
        (binding.tvGoldCardPrice).text = "${context.resources.getString(R.string.rupee_sign)} ${
            TextFormatter.format("%.2f", fareSummaryModel.goldCardPrice())
        }"

        (binding.rlAdditionalCharges).visibility = fareSummaryModel.isAdditionalChargesVisible().toVisibility()

        (binding.rlNetPayble).visibility = fareSummaryModel.isNetPayableVisible().toVisibility()
        (binding.tvTotalAmount).text = "${context.resources.getString(R.string.rupee_sign)} ${
            TextFormatter.format("%.2f", fareSummaryModel.totalAmount())
        }"

    }

    /**
     * Binds the stand-alone saving pass card: its image, the info tap, and a checkbox that reports
     * checked-state changes (rather than clicks, as the coupon binder does).
     */
    @JvmStatic
    fun bindSmartBusSavingPass(binding: SmartBusSavingPassBinding, smartBusSavingPassModel: SmartBusSavingPassModel) {
        // When hidden, the card's content below is still bound.
        binding.cvSmartBusSavingPass.visibility = smartBusSavingPassModel.isSavingPassVisible().toVisibility()

        // Image taps and info taps go to separate model callbacks.
        binding.ivSmartBusSavingPass.setOnClickListener {
            smartBusSavingPassModel.onSavingPassImageClicked(it)
        }
        // The image loads from the model's URL on every bind.
        binding.ivSmartBusSavingPass.let {
            GlobalImageBindingUtils.loadImage(
                it,
                smartBusSavingPassModel.savingPassImageUrl()
            )
        }

        // The info view only forwards the tap; the model decides what to show.
        binding.savingPassInfoView.setOnClickListener {
            smartBusSavingPassModel.onSavingPassInfoClicked(it)

        }

        (binding.cbSmartBusSavingPass).let {
            // The checkbox visibility has its own model flag inside the card.
            it.visibility = smartBusSavingPassModel.isSavingPassCheckVisible().toVisibility()
            // The state is assigned before this bind attaches its change listener, so the new
            // listener is not called for the initial value.
            it.isChecked = smartBusSavingPassModel.isSavingPassChecked()
            // The checkbox is made clickable on every bind, whatever the layout set.
            it.isClickable = true
            // Checked-state changes, from a tap or from a later programmatic change, go to the
            // model together with the button.
            it.setOnCheckedChangeListener { buttonView, isChecked ->
                smartBusSavingPassModel.onSavingPassCheckedChanged(buttonView, isChecked)
            }
        }

        // The pass text is set last, after the listeners are wired.
        binding.tvSmartBusSavingPass.text = smartBusSavingPassModel.savingPassText()

    }


    /**
     * false maps to GONE rather than INVISIBLE, so hidden views take no space in the layout. The
     * extension is a member of this object, so it is reached only inside this object's scope.
     */
    fun Boolean.toVisibility() = if (this) View.VISIBLE else View.GONE
    /**
     * ContextCompat.getDrawable can return null. That null is passed straight to the background
     * and compound drawable setters above.
     */
    fun getDrawable(context: Context, drawableRes: Int) =
        ContextCompat.getDrawable(context, drawableRes)

    /**
     * Turns a colour resource id into a colour int for the given context. Every setTextColor call
     * above passes the model's ids through here, so a model must return resource ids, not colour
     * values.
     */
    fun getColor(context: Context, drawableRes: Int) =
        ContextCompat.getColor(context, drawableRes)
}
