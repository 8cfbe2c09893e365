package com.fenmevia.android.model.data.member;

import java.util.ArrayList;

import nd.c_2;

/**
 * Unlike the by-type body, data here holds PortfolioItem entries rather than strings.
 */
public class UpdatePortfolioRequestBody {

	@c_2("group")
	protected Number group;

	@c_2("data")
	protected ArrayList<PortfolioItem> data;

	public UpdatePortfolioRequestBody(Number group, ArrayList<PortfolioItem> data) {
		this.group = group;
		this.data = data;
	}
}
